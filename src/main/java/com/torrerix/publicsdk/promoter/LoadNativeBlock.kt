/*
 * Starts a native ad load for a placement through PromoterManager.execute and always clears the
 * placement's in-flight marker afterwards. The action clears the placement's impression flag,
 * wraps the caller's callback as a "native" show callback, and hands the container and count to
 * the adapter.
 */
package com.torrerix.publicsdk.promoter

import android.view.ViewGroup
import com.torrerix.publicsdk.util.SDKLogger

internal suspend fun loadNativeBlock(
    placementId: String,
    callback: PromoterCallback,
    container: ViewGroup,
    count: Int,
) {
    try {
        // The action reports success as soon as the adapter accepts the load, so the real outcome
        // reaches the caller only through the wrapped callback.
        PromoterManager.execute(
            placementId,
            exhaustedCallback = PromoterManagerLoadNative31(callback, placementId),
            disabledCallback = PromoterManagerLoadNative32(callback, placementId),
            action = { adapter, config ->
                SDKLogger.d("Promoter", PromoterManagerLoadNative331(adapter, config, count))
                PromoterManager.impressionRecorded.remove(placementId)
                val wrappedCallback = PromoterManager.wrapShowCallback(placementId, "native", callback)
                adapter.loadNative(config, container, count, wrappedCallback)
                Result.success(Unit)
            },
        )
    } finally {
        // The in-flight marker is released whether the load finished or threw.
        PromoterManager.inFlightLoads.remove(placementId)
    }
}
