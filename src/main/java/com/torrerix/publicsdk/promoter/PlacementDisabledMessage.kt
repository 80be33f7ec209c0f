package com.torrerix.publicsdk.promoter

/** Lazy [SDKLogger] message when a placement has [PlacementConfig.adEnabled] false. */
class PlacementDisabledMessage(private val placementId: String) : () -> String {
    /**
     * The adEnabled=false text is fixed. The config itself is not read here.
     */
    override fun invoke(): String = "execute($placementId) — ⚠️ placement disabled (adEnabled=false)"
}
