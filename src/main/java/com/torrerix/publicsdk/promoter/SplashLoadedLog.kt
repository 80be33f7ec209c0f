/*
 * Builds the splash success log line, reading the cached flag from PromoterManager.placementCache
 * at invoke time rather than at construction.
 */
package com.torrerix.publicsdk.promoter

internal class SplashLoadedLog(
    private val placementId: String,
    private val adapter: IPromoterAdapter,
) : () -> String {
    override fun invoke(): String =
        "loadSplash — ✅ onLoaded ready, placementId=$placementId, adapter=${adapter.platform}, cached=${PromoterManager.placementCache.containsKey(placementId)}"
}
