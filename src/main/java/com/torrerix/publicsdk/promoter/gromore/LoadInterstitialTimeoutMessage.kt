/*
 * Supplies fixed log text for continuing with the loaded interstitial.
 */
package com.torrerix.publicsdk.promoter.gromore

/** 插屏缓存超时消息。 */
internal object LoadInterstitialTimeoutMessage : () -> String {
    override fun invoke(): String = "interstitial cached timeout, using loaded ad"
}
