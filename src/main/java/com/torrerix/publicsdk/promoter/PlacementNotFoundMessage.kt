package com.torrerix.publicsdk.promoter

/** Lazy [SDKLogger] message when [canShowAd] cannot find [placementId] in config. */
class PlacementNotFoundMessage(private val placementId: String) : () -> String {
    /**
     * placementId is captured at construction, so the message names the id that was looked up.
     */
    override fun invoke(): String = "canShowAd($placementId) — placement not found in config"
}
