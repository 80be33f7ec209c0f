/*
 * Builds, only when invoked, a log text naming the chosen platform and its slot id for the
 * placement.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlacementConfig
import com.torrerix.publicsdk.promoter.model.PlatformSource

/**
 * Lazy [SDKLogger] info: [platform] selected for [placement] with its [PlacementConfig.platformSlots]
 * entry.
 */
class SelectedPlatformMessage(
    private val placementId: String,
    private val platform: PlatformSource,
    private val placement: PlacementConfig,
) : () -> String {
    override fun invoke(): String {
        // When platformSlots has no entry for this platform, the lookup gives null and the text
        // reads slotId=null.
        val slotId = placement.platformSlots[platform]
        return "execute($placementId) — 🎯 selected platform=$platform, slotId=$slotId"
    }
}
