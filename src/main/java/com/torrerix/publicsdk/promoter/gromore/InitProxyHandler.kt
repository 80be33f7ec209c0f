/*
 * Answers reflective calls on the SDK's start callback interface. A success call resumes the
 * waiting coroutine with true, and a fail call logs the code and message and then resumes it with
 * a RuntimeException. The shared resumed flag lets only the first of these calls reach the
 * continuation.
 */
package com.torrerix.publicsdk.promoter.gromore

import com.torrerix.publicsdk.util.SDKLogger
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/** Proxy for the TTAdSdk.start callback; resumes the init continuation at most once. */
internal class InitProxyHandler(
    private val resumed: AtomicBoolean,
    private val cont: CancellableContinuation<Boolean>,
    private val adapter: GroMoreAdapter,
) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        when (method.name) {
            "success" -> {
                if (resumed.compareAndSet(false, true)) {
                    if (cont.isActive) cont.resume(true)
                }
            }
            "fail" -> {
                // Missing or wrongly typed arguments fall back to code -1 and message unknown, so
                // a fail call with no arguments still logs and resumes.
                val code = args?.getOrNull(0) as? Int ?: -1
                val msg = args?.getOrNull(1) as? String ?: "unknown"
                SDKLogger.e("Adapter") { InitStartFailed(code, msg).invoke() }
                if (resumed.compareAndSet(false, true)) {
                    if (cont.isActive) {
                        cont.resumeWithException(RuntimeException("GroMore init fail: $code $msg"))
                    }
                }
            }
        }
        return adapter.proxyDefault(method)
    }
}
