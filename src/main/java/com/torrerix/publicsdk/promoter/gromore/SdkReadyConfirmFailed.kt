/*
 * Log text for when the confirmation of SDK readiness throws.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class SdkReadyConfirmFailed(private val e: Throwable) : () -> String {
    override fun invoke() = "isSdkReady confirm failed: ${e.message}"
}
