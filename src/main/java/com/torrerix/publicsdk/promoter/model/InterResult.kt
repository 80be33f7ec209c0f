package com.torrerix.publicsdk.promoter.model

/** Result of an interstitial ad request. */
data class InterResult(
    val placementId: String,
    val platform: PlatformSource,
    val isReady: Boolean,
)
