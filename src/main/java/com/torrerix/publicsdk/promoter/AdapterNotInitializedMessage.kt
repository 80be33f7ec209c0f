package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource

/**
 * Lazy [SDKLogger] warn: the adapter for [platform] is not initialized; skip to next platform.
 */
class AdapterNotInitializedMessage(
    private val placementId: String,
    private val platform: PlatformSource,
) : () -> String {
    /**
     * The adapter exists but is not initialized, so this platform is skipped and the next one is
     * tried.
     */
    override fun invoke(): String =
        "execute($placementId) — ⚠️ adapter $platform not initialized, trying next"
}
