/*
 * Supplies a lazily built log message naming the interstitial placement.
 */
package com.torrerix.publicsdk.promoter

@Suppress("MagicNumber")
internal class PromoterManagerLoadInterstitial1(private val placementId: String) : () -> String {
    override fun invoke() = "loadInterstitial — placementId=$placementId"
}
