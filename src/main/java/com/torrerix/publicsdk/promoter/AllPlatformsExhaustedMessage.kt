package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource

/** Lazy [SDKLogger] message after all [PlacementConfig.platforms] fail — names [fallbackPlatform] fallback. */
class AllPlatformsExhaustedMessage(
    private val placementId: String,
    private val fallbackPlatform: PlatformSource,
) : () -> String {
    /**
     * Logged after every configured platform has failed, naming the fallback platform used next.
     */
    override fun invoke(): String =
        "execute($placementId) — ❌ all platforms exhausted, fallback=$fallbackPlatform"
}
