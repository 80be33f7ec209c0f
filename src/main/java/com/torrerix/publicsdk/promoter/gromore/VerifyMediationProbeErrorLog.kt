/*
 * Formats the log for a failed isOpenMediationMap probe, quoting the throwable's message.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class VerifyMediationProbeErrorLog(private val e: Throwable) : () -> String {
    override fun invoke(): String = "isOpenMediationMap probe failed: ${e.message}"
}
