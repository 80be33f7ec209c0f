/*
 * Builds, when invoked, the log text for an exception thrown by loadSplash.
 */
package com.torrerix.publicsdk.promoter.gromore

import kotlin.jvm.internal.Lambda

/** `loadSplash` 调用抛异常时的日志文案。 */
internal class SplashLoadExceptionMessage(private val e: Throwable) : Lambda<String>(0), Function0<String> {
    override fun invoke() = "loadSplash ❌ exception: ${e.message}"
}
