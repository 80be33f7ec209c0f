package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlacementConfig

/**
 * Lazy [SDKLogger] message when the daily impression limit is reached — uses [dailyCount] and the
 * placement’s `dailyLimit`.
 */
class DailyLimitReachedMessage(
    private val placementId: String,
    private val dailyCount: Int,
    private val placement: PlacementConfig,
) : () -> String {
    /**
     * Logged once dailyCount is at or above the limit. For example, "5 >= 5" already blocks.
     */
    override fun invoke(): String =
        "canShowAd($placementId) — ❌ daily max reached: $dailyCount >= ${placement.dailyLimit}"
}
