package com.torrerix.publicsdk

/**
 * `phase2Init — phase1 not done, skip`
 */
internal object PublicSDKPhase2Skipped : () -> String {
    /**
     * Logged when phase2Init runs before phase 1 has finished.
     */
    override fun invoke(): String = "phase2Init — phase1 not done, skip"
}
