/*
 * Builds coroutine scopes for SDK modules, each pairing its own new SupervisorJob with a
 * dispatcher and one shared exception handler. Because the job is a supervisor, a failing child
 * does not cancel its siblings or the scope. Its uncaught exception goes to the handler, which
 * only logs it.
 */
package com.torrerix.publicsdk.core

import com.torrerix.publicsdk.util.SDKLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * SDK 模块协程作用域的标准工厂。
 *
 * - 异常处理器（safeExceptionHandler）：捕获未 catch 协程异常
 *   - [CancellationException]：正常取消信号，降级为 debug 日志，不误报崩溃
 *   - 其他异常：error 日志
 * - default() / io() / main()：每次调用都持有独立 SupervisorJob
 */
internal object SdkScopes {

    private val safeExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        when (throwable) {
            is CancellationException -> {
                // Cancellation is the normal way a scope stops, so it is logged at debug level
                // rather than as an error.
                SDKLogger.d("SdkScope") { "scope cancelled (expected): ${throwable.message}" }
            }
            else -> {
                // Logs the exception class and message, not the stack trace.
                SDKLogger.e("SdkScope") { "module coroutine uncaught — ${throwable::class.java.simpleName}: ${throwable.message}" }
            }
        }
    }

    /** CPU 密集型，默认调度器 */
    fun default(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default + safeExceptionHandler)

    /** 网络/IO，IO 调度器 */
    fun io(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + safeExceptionHandler)

    /** 主线程调度器（immediate） */
    fun main(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + safeExceptionHandler)
}
