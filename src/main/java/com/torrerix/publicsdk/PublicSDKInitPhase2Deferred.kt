package com.torrerix.publicsdk

/**
 * `Phase 2 deferred until privacy consent`
 */
internal object PublicSDKInitPhase2Deferred : () -> String {
    /**
     * Constant text with no consent version or scope details.
     */
    override fun invoke(): String = "Phase 2 deferred until privacy consent"
}
