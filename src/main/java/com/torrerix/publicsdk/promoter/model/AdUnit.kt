package com.torrerix.publicsdk.promoter.model

/**
 * One ad unit record.
 */
data class AdUnit(
    val unitId: Int = 0,
    val supplier: String = "",
    val unitName: String = "",
    val placement: String = "",
    val adType: String = "",
    val platformAppId: String = "",
    val slotId: String = "",
    val weight: Int = 0,
    val enabled: Boolean = true,
    val sessionLimit: Int = 0,
    val dailyLimit: Int = 0,
    val intervalSeconds: Int = 0,
)
