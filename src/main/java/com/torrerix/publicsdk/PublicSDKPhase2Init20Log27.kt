/*
 * Formats the exception caught by the outer handler of the event policy refresh, giving its simple
 * class name and message.
 */
package com.torrerix.publicsdk

internal class PublicSDKPhase2Init20Log27(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String = buildString {
        append("event policy refresh outer catch: ")
        append(e.javaClass.simpleName)
        append(": ")
        append(e.message)
    }
}
