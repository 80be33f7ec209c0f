/*
 * Formats how many remote certificate pin extras are being applied. Only the list size is logged,
 * so three entries read as "3 pin(s) from remote config".
 */
package com.torrerix.publicsdk

internal class PublicSDKPhase2Init20Log29(
    private val extras: List<String>,
) : () -> String {
    override fun invoke(): String = buildString {
        append("applying cert_pin_extras — ")
        append(extras.size)
        append(" pin(s) from remote config")
    }
}
