package com.torrerix.publicsdk

/**
 * `Phase 2 complete, starting async init`
 */
internal object PublicSDKPhase2Complete : () -> String {
    /**
     * Constant text that returns the same string on every call.
     */
    override fun invoke(): String = "Phase 2 complete, starting async init"
}
