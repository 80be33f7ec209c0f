package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource

/**
 * Lazy [SDKLogger] warn: no adapter is registered for [platform]; [execute] advances to the next
 * platform.
 */
class NoAdapterMessage(
    private val placementId: String,
    private val platform: PlatformSource,
) : () -> String {
    /**
     * platform is shown through its toString, and execute goes on to the next platform.
     */
    override fun invoke(): String =
        "execute($placementId) — ⚠️ no adapter registered for $platform, trying next"
}
