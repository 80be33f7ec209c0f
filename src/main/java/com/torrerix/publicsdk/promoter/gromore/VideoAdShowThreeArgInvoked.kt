/*
 * Builds log text for invoking the three-argument fallback show method, including the scenes
 * value.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class VideoAdShowThreeArgInvoked(
    private val methodBaseName: String,
    private val scenes: String,
) : () -> String {
    override fun invoke(): String =
        "$methodBaseName(3-arg, direct mode fallback) invoked: scenes=$scenes"
}
