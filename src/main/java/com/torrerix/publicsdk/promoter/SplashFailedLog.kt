/*
 * Builds the splash failure log line from the throwable's message when invoked.
 */
package com.torrerix.publicsdk.promoter

internal class SplashFailedLog(
    private val throwable: Throwable,
) : () -> String {
    override fun invoke(): String = "loadSplash — ❌ failed: ${throwable.message}"
}
