package com.torrerix.publicsdk

/**
 * `phase2Init — not main process, skip`
 */
internal object PublicSDKPhase2NotMainProcess : () -> String {
    /**
     * Unlike the init not-main-process message, this one leaves out the pid.
     */
    override fun invoke(): String = "phase2Init — not main process, skip"
}
