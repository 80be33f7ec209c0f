/*
 * Formats a log line for an exception from DeviceIdentifier.register, giving the exception's
 * simple class name and its message.
 */
package com.torrerix.publicsdk

internal class PublicSDKPhase2Init20Log2(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("DeviceIdentifier.register threw: ")
        append(e.javaClass.simpleName)
        append(": ")
        append(e.message)
    }
}
