/*
 * Loads an interstitial through execute with the same onFailed and onClosed handlers as the banner
 * path, but the per-adapter block awaits adapter.loadInterstitial and acts on its Result. On
 * success it clears the impression mark and calls onLoaded, and on failure it only logs. In both
 * cases the Result goes back to execute unchanged.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.util.SDKLogger

@Suppress("MagicNumber")
internal suspend fun PromoterManager.loadInterstitialSuspend(placementId: String, callback: PromoterCallback) {
    try {
        execute(placementId, { platform ->
            try {
                callback.onFailed(placementId, platform, -1, "all platforms exhausted")
            } catch (e: Throwable) {
                SDKLogger.e("Promoter") { "loadInterstitial callback error: ${e.message}" }
            }
        }, {
            try {
                callback.onClosed(placementId, PlatformSource.GROMORE, -1, -1)
            } catch (e: Throwable) {
                SDKLogger.e("Promoter") { "loadInterstitial.disabled callback error: ${e.message}" }
            }
        }) { adapter, config ->
            SDKLogger.d("Promoter") { "loadInterstitial — calling ${adapter.platform}.loadInterstitial (slotId=${config.platformSlots[adapter.platform]})" }
            // also keeps the adapter's Result as the block's value while adding the logging and
            // callbacks.
            adapter.loadInterstitial(config).also {
                if (it.isSuccess) {
                    SDKLogger.i("Promoter") { "loadInterstitial — ✅ onLoaded, placementId=$placementId, adapter=${adapter.platform}" }
                    // Cleared only after a successful load, unlike the banner path, which clears
                    // it before loading.
                    impressionRecorded.remove(placementId)
                    try {
                        callback.onLoaded(placementId, adapter.platform)
                    } catch (e: Throwable) {
                        SDKLogger.e("Promoter") { "loadInterstitial.onLoaded callback error: ${e.message}" }
                    }
                } else {
                    SDKLogger.w("Promoter") { "loadInterstitial — ❌ failed: ${it.exceptionOrNull()?.message}" }
                }
            }
        }
    } finally { inFlightLoads.remove(placementId) }
}
