/*
 * Handles the exhausted case for splash loads by reporting onFailed for the given platform with
 * code -1 and a fixed message, and logs any exception the callback throws instead of propagating
 * it.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.util.SDKLogger

internal class SplashExhaustedHandler(
    private val callback: PromoterCallback,
    private val placementId: String,
) : (PlatformSource) -> Unit {
    override fun invoke(platform: PlatformSource) {
        try {
            callback.onFailed(placementId, platform, -1, "all platforms exhausted")
        } catch (e: Throwable) {
            SDKLogger.e("Promoter") { "loadSplash callback threw: ${e.message}" }
        }
    }
}
