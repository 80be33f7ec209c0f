/*
 * Formats a CrashReporter.init failure as the Throwable's simple class name and its message.
 */
package com.torrerix.publicsdk

internal class PublicSDKPhase2Init20Log8(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("CrashReporter.init failed: ")
        append(e.javaClass.simpleName)
        append(": ")
        append(e.message)
    }
}
