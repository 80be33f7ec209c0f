/*
 * Log text naming the MediationNativeManager lifecycle method whose call threw, with the error
 * message.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class NativeManagerLifecycleFailed(
    private val methodName: String,
    private val e: Throwable,
) : () -> String {
    override fun invoke() = "MediationNativeManager.$methodName failed: ${e.message}"
}
