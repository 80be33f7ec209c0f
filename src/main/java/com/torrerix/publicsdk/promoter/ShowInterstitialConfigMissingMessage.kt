/*
 * Log text for showInterstitial when no placement config exists for the given placementId.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.functions.Function0

internal class ShowInterstitialConfigMissingMessage(
    private val placementId: String
) : Function0<String> {
    override fun invoke(): String = "showInterstitial($placementId) — placement config not found"
}
