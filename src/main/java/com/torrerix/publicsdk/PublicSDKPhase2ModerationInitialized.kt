/*
 * Holds the fixed log text for when ModerationManager initialization is done in Phase 2.
 */
package com.torrerix.publicsdk

/**
 * `ModerationManager initialized`
 */
internal object PublicSDKPhase2ModerationInitialized : () -> String {
    override fun invoke(): String = "ModerationManager initialized"
}
