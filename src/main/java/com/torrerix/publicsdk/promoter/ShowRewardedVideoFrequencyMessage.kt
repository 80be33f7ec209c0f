/*
 * Warning log text for showRewardedVideo when a frequency limit blocks the placement.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.functions.Function0

internal class ShowRewardedVideoFrequencyMessage(
    private val placementId: String
) : Function0<String> {
    override fun invoke(): String = "showRewardedVideo($placementId) — ⚠️ frequency limit blocked"
}
