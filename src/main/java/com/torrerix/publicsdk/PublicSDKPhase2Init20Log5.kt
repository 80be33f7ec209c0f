/*
 * Formats a Umeng init failure from the Exception's message alone, without its class name.
 */
package com.torrerix.publicsdk

internal class PublicSDKPhase2Init20Log5(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("Umeng init failed: ")
        append(e.message)
    }
}
