/*
 * Log text, built when invoked, for an interstitial placement blocked by the frequency limit.
 */
package com.torrerix.publicsdk.promoter

private class PromoterManagerShowInterstitial2(private val placementId: String) : () -> String {
    override fun invoke(): String = "showInterstitial($placementId) — ⚠️ frequency limit blocked"
}
