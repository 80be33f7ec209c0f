/*
 * Log text for showRewardedVideo when no placement config matches the given placementId.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.functions.Function0

internal class ShowRewardedVideoConfigMissingMessage(
    private val placementId: String
) : Function0<String> {
    override fun invoke(): String = "showRewardedVideo($placementId) — placement config not found"
}
