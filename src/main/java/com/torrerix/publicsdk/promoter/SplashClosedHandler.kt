/*
 * Handles a disabled placement for splash loads by reporting onClosed with a fixed platform source
 * and -1 for both numbers, and logs anything the callback throws instead of rethrowing it.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.util.SDKLogger

internal class SplashClosedHandler(
    private val callback: PromoterCallback,
    private val placementId: String,
) : () -> Unit {
    override fun invoke() {
        try {
            callback.onClosed(placementId, PlatformSource.GROMORE, -1, -1)
        } catch (e: Throwable) {
            SDKLogger.e("Promoter") { "loadSplash.disabled callback threw: ${e.message}" }
        }
    }
}
