/*
 * Log text for when the probe of whether initialization succeeded throws.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class InitSuccessProbeFailed(private val e: Throwable) : () -> String {
    override fun invoke() = "isInitSuccess probe failed: ${e.message}"
}
