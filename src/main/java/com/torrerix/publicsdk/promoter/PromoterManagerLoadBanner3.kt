/*
 * Starts a banner load for a placement through execute, passing a handler that reports onFailed
 * with code -1 for a given platform, a handler that reports onClosed as GROMORE with -1 values,
 * and a block that loads one adapter's banner into the container. Callback exceptions are caught
 * and logged, and the placement's in-flight mark is dropped in finally.
 */
package com.torrerix.publicsdk.promoter

import android.view.ViewGroup

import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.util.SDKLogger

@Suppress("MagicNumber")
internal suspend fun PromoterManager.loadBannerSuspend(
    placementId: String,
    callback: PromoterCallback,
    container: ViewGroup
) {
    try {
        execute(placementId, { platform ->
            try {
                callback.onFailed(placementId, platform, -1, "all platforms exhausted")
            } catch (e: Throwable) {
                SDKLogger.e("Promoter") { "loadBanner callback error: ${e.message}" }
            }
        }, {
            try {
                callback.onClosed(placementId, PlatformSource.GROMORE, -1, -1)
            } catch (e: Throwable) {
                SDKLogger.e("Promoter") { "loadBanner.disabled callback error: ${e.message}" }
            }
        }) { adapter, config ->
            SDKLogger.d("Promoter") { "loadBanner — calling ${adapter.platform}.loadBanner (slotId=${config.platformSlots[adapter.platform]})" }
            impressionRecorded.remove(placementId)
            val wrappedCallback = wrapShowCallback(placementId, "banner", callback)
            adapter.loadBanner(config, container, wrappedCallback)
            // Returned unconditionally, so execute sees success whenever loadBanner returns
            // without throwing.
            Result.success(Unit)
        }
    } finally {
        // 无论成功失败都释放 in-flight 标记
        inFlightLoads.remove(placementId)
    }
}
