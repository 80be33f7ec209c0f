/*
 * Formats an asynchronous initialization failure as the exception's simple class name and message.
 * A null message is appended as the text null.
 */
package com.torrerix.publicsdk

internal class PublicSDKPhase2Init20Log36(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String = buildString {
        append("async init failed: ")
        append(e.javaClass.simpleName)
        append(": ")
        append(e.message)
    }
}
