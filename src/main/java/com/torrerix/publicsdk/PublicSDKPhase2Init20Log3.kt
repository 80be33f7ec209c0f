/*
 * Formats a log line for a Throwable from CertVerifier.verify, giving its simple class name and
 * its message.
 */
package com.torrerix.publicsdk

internal class PublicSDKPhase2Init20Log3(
    private val t: Throwable,
) : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("CertVerifier.verify threw: ")
        append(t.javaClass.simpleName)
        append(": ")
        append(t.message)
    }
}
