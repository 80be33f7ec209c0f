/*
 * Builds log text for an exception thrown while loading an interstitial.
 */
package com.torrerix.publicsdk.promoter.gromore

/** 插屏加载异常消息。 */
internal class LoadInterstitialExceptionMessage(private val e: Throwable) : () -> String {
    override fun invoke(): String = "loadInterstitial ❌ exception: ${e.message}"
}
