/*
 * Formats a log line for a failed VIP status query; a null error message prints as "null".
 */
package com.torrerix.publicsdk

internal class VipQueryFailedMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String =
        "vip status query failed: ${error.message}"
}
