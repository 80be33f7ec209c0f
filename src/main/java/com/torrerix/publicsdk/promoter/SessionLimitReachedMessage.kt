package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlacementConfig

/**
 * Lazy [SDKLogger] message when per-session impression limit reached — uses [sessionCount] and
 * placement’s session limit.
 */
class SessionLimitReachedMessage(
    private val placementId: String,
    private val sessionCount: Int,
    private val placement: PlacementConfig,
) : () -> String {
    /**
     * Logged once sessionCount is at or above the limit. With a limit of 3, a count of 3 blocks.
     */
    override fun invoke(): String =
        "canShowAd($placementId) — ❌ session max reached: $sessionCount >= ${placement.sessionLimit}"
}
