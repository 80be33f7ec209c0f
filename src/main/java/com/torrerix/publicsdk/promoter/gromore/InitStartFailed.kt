/*
 * Log text for a failed TTAdSdk.start call, with its error code and message.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class InitStartFailed(private val code: Int, private val msg: String) : () -> String {
    override fun invoke() = "TTAdSdk.start failed: code=$code, msg=$msg"
}
