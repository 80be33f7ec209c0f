package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource

/**
 * Lazy [SDKLogger] info: [platform] won the attempt and is cached as the adapter for [placementId].
 */
class PlatformSucceededMessage(
    private val placementId: String,
    private val platform: PlatformSource,
) : () -> String {
    /**
     * placementId appears twice: once as the call label and once as the key the adapter is cached
     * under.
     */
    override fun invoke(): String =
        "execute($placementId) — ✅ success, cached adapter=$platform for placementId=$placementId"
}
