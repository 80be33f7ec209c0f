/*
 * Loads a rewarded video for a placement through PromoterManager.execute, reports to the caller's
 * PromoterCallback, and always releases the in-flight marker afterwards. Each call to the callback
 * is wrapped in try/catch, so an exception thrown by the caller is only logged.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.util.SDKLogger

internal suspend fun loadRewardedVideo(
    placementId: String,
    callback: PromoterCallback,
) {
    try {
        // The action returns the adapter's own Result, because onSuccess and onFailure pass it
        // through unchanged, so execute sees the real load outcome.
        PromoterManager.execute(
            placementId,
            exhaustedCallback = { platform ->
                try {
                    callback.onFailed(placementId, platform, -1, "all platforms exhausted")
                } catch (e: Throwable) {
                    SDKLogger.e("Promoter") { "loadRewardedVideo callback threw: ${e.message}" }
                }
            },
            disabledCallback = {
                try {
                    // A disabled placement gets onClosed, not onFailed, with a fixed platform
                    // source and -1 for both numeric arguments.
                    callback.onClosed(placementId, PlatformSource.GROMORE, -1, -1)
                } catch (e: Throwable) {
                    SDKLogger.e("Promoter") { "loadRewardedVideo.disabled callback threw: ${e.message}" }
                }
            },
            action = { adapter, config ->
                SDKLogger.d("Promoter") {
                    "loadRewardedVideo — calling ${adapter.platform}.loadRewardedVideo (slotId=${config.platformSlots[adapter.platform]})"
                }
                adapter.loadRewardedVideo(config)
                    .onSuccess {
                        SDKLogger.i("Promoter") {
                            "loadRewardedVideo — ✅ onLoaded, placementId=$placementId, adapter=${adapter.platform}"
                        }
                        // The impression flag is cleared only after a successful load, and a
                        // failure leaves it as it was.
                        PromoterManager.impressionRecorded.remove(placementId)
                        try {
                            callback.onLoaded(placementId, adapter.platform)
                        } catch (e: Throwable) {
                            SDKLogger.e("Promoter") { "loadRewardedVideo.onLoaded callback threw: ${e.message}" }
                        }
                    }
                    .onFailure { e ->
                        SDKLogger.w("Promoter") {
                            "loadRewardedVideo — ❌ failed: ${e.message}"
                        }
                    }
            },
        )
    } finally {
        // The in-flight marker is released whether the load finished or threw.
        PromoterManager.inFlightLoads.remove(placementId)
    }
}
