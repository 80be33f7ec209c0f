package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlacementConfig

/**
 * Lazy [SDKLogger] message when [elapsed] seconds are below the placement’s configured minimum
 * interval.
 */
class IntervalNotMetMessage(
    private val placementId: String,
    private val elapsed: Long,
    private val placement: PlacementConfig,
) : () -> String {
    /**
     * Both values are in seconds. For example, "30s < 60s" means another 30 seconds must pass.
     */
    override fun invoke(): String =
        "canShowAd($placementId) — ❌ interval not met: ${elapsed}s < ${placement.intervalSeconds}s"
}
