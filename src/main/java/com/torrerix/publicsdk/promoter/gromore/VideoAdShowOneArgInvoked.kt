/*
 * Builds log text recording that the one-argument show method was invoked.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class VideoAdShowOneArgInvoked(private val methodBaseName: String) : () -> String {
    override fun invoke(): String = "$methodBaseName(1-arg, fusion mode) invoked"
}
