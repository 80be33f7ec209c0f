/*
 * Log text for a showInterstitial cache miss, which reads the placementCache keys when invoke
 * runs, not at construction.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.functions.Function0

internal class ShowInterstitialCacheMissMessage(
    private val placementId: String
) : Function0<String> {
    override fun invoke(): String =
        "showInterstitial($placementId) — ad not loaded (cache miss), available=${PromoterManager.placementCache.keys}"
}
