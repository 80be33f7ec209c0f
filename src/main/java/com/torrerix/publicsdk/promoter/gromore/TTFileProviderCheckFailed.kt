/*
 * Log text for when the check for the TTFileProvider throws.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class TTFileProviderCheckFailed(private val e: Throwable) : () -> String {
    override fun invoke() = "TTFileProvider check failed: ${e.message}"
}
