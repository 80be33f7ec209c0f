/*
 * Holds the fixed log text for when PushChannel initialization is done in Phase 2.
 */
package com.torrerix.publicsdk

/**
 * `PushChannel initialized`
 */
internal object PublicSDKPhase2PushInitialized : () -> String {
    override fun invoke(): String = "PushChannel initialized"
}
