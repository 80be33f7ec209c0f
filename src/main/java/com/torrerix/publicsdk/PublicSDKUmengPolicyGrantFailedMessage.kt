/*
 * Holds the warning text for a failed Umeng policy grant submission, carrying the grant flag and
 * the caught error.
 */
package com.torrerix.publicsdk

/**
 * `Umeng submitPolicyGrantResult($granted) failed: ${e.message}`
 */
internal class PublicSDKUmengPolicyGrantFailedMessage(
    private val granted: Boolean,
    private val e: Throwable,
) : () -> String {
    /**
     * Only the error message is printed, so the stack trace is not part of this text.
     */
    override fun invoke(): String = "Umeng submitPolicyGrantResult($granted) failed: ${e.message}"
}
