package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal object ForceCloseFailedMessage : () -> String {
    /**
     * Holds no state; the text marks the failure as non-fatal.
     */
    override fun invoke(): String = "forceClose: getMediationManager/destroy failed (non-fatal)"
}
