package com.torrerix.publicsdk.promoter.model

/**
 * Placement ad config
 */
data class PlacementAdConfig(
    val adEnabled: Boolean = false,
    val sessionLimit: Int = 0,
    val dailyLimit: Int = 0,
    val intervalSeconds: Int = 0,
    val waterfallPriority: Int = 50,
    val adUnits: List<AdUnit> = emptyList()
)
