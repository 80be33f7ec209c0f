/*
 * Holds the fixed log text for when PayManager initialization is done in Phase 2.
 */
package com.torrerix.publicsdk

/**
 * `PayManager initialized`
 */
internal object PublicSDKPhase2PayInitialized : () -> String {
    override fun invoke(): String = "PayManager initialized"
}
