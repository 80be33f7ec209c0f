/*
 * Formats a log line for an exception from the OAID setup call, giving the exception's simple
 * class name and its message.
 */
package com.torrerix.publicsdk

internal class PublicSDKPhase2Init20Log16(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("UMConfigure.setOAID threw: ")
        append(e.javaClass.simpleName)
        append(": ")
        append(e.message)
    }
}
