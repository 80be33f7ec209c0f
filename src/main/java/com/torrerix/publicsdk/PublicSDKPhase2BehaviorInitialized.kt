/*
 * Holds the fixed log text for when BehaviorReporter initialization is done in Phase 2.
 */
package com.torrerix.publicsdk

/**
 * `BehaviorReporter initialized`
 */
internal object PublicSDKPhase2BehaviorInitialized : () -> String {
    override fun invoke(): String = "BehaviorReporter initialized"
}
