/*
 * Builds log text for a failure of the three-argument fallback show call.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class VideoAdShowThreeArgFailed(
    private val methodBaseName: String,
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String = "$methodBaseName(3-arg fallback) failed: ${e.message}"
}
