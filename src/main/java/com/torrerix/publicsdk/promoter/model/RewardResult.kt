/*
 * Result of a rewarded placement: readiness plus reward name and amount, if rewarded.
 */
package com.torrerix.publicsdk.promoter.model

data class RewardResult(
    val placementId: String,
    val platform: PlatformSource,
    val isReady: Boolean,
    val rewarded: Boolean = false,
    val rewardName: String = "",
    val rewardAmount: Int = 0,
)
