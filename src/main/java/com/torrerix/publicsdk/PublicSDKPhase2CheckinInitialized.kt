/*
 * Holds the fixed log text for when CheckinManager initialization is done in Phase 2.
 */
package com.torrerix.publicsdk

/**
 * `CheckinManager initialized`
 */
internal object PublicSDKPhase2CheckinInitialized : () -> String {
    override fun invoke(): String = "CheckinManager initialized"
}
