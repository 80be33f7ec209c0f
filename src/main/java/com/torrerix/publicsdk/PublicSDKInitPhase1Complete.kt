/*
 * Holds the fixed log text that marks the end of init Phase 1.
 */
package com.torrerix.publicsdk

/**
 * `Phase 1 complete`
 */
internal object PublicSDKInitPhase1Complete : () -> String {
    override fun invoke(): String = "Phase 1 complete"
}
