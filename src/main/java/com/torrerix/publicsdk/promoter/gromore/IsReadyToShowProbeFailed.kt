/*
 * Builds log text for a failed isReadyToShow probe from the throwable's message.
 */
package com.torrerix.publicsdk.promoter.gromore

/** isReadyToShow 失败探测日志。 */
internal class IsReadyToShowProbeFailed(private val e: Throwable) : () -> String {
    override fun invoke(): String = "isReadyToShow probe failed: ${e.message}"
}
