/*
 * Log text for when the fallback SDK-ready probe throws.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class SdkReadyProbeFailed(private val e: Throwable) : () -> String {
    override fun invoke() = "isSdkReady fallback probe failed: ${e.message}"
}
