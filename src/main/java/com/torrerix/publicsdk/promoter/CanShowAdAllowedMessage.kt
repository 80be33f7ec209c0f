package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlacementConfig

/**
 * Lazy [SDKLogger] message when [canShowAd] passes all checks — daily and session counts against
 * their limits for [placementId].
 */
class CanShowAdAllowedMessage(
    private val placementId: String,
    private val placement: PlacementConfig,
) : () -> String {
    override fun invoke(): String {
        // Counts are read when the message is built, not when it is constructed. A missing key
        // shows as 0, for example "daily=0/5".
        val daily = PromoterManager.dailyImpressionCounts[placementId] ?: 0
        val session = PromoterManager.sessionImpressionCounts[placementId] ?: 0
        return "canShowAd($placementId) — ✅ allowed " +
            "(daily=$daily/${placement.dailyLimit}, session=$session/${placement.sessionLimit})"
    }
}
