package com.torrerix.publicsdk.promoter.model

/**
 * Placement config - configuration for a placement
 */
data class PlacementConfig(
    val placementId: String,
    val type: PromoterType,
    val platforms: List<PlatformSource> = listOf(PlatformSource.GROMORE),
    val platformSlots: Map<PlatformSource, String> = emptyMap(),  // Multi-platform ad codes
    val sessionLimit: Int = 0,
    val dailyLimit: Int = 0,
    val intervalSeconds: Int = 0,
    val adEnabled: Boolean = true,
    val rewardName: String = "reward",
    val rewardAmount: Int = 0,
    val timeoutSeconds: Int? = null,
    val sortOrder: Int = 0
)
