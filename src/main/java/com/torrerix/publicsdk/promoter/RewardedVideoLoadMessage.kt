/*
 * Builds the log line naming the placement of a rewarded video load each time it is invoked.
 */
package com.torrerix.publicsdk.promoter

internal class RewardedVideoLoadMessage(
    private val placementId: String,
) : () -> String {
    override fun invoke(): String = "loadRewardedVideo — placementId=$placementId"
}
