package com.torrerix.publicsdk.promoter.model

/** Ad strategy response. */
data class AdStrategyResponse(
    val adEnabled: Boolean = false,
    val waterfallPriority: Int = 50,
    val placements: Map<String, PlacementAdConfig> = emptyMap(),
    val platforms: List<String> = emptyList(),
)
