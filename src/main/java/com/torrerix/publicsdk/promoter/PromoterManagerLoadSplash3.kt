/*
 * Loads a splash placement by passing three lambdas to PromoterManager.execute. The first reports
 * progress for each attempt. The second reports failure. The third asks an adapter to load and
 * returns its Result. State for each placement is kept in the shared maps currentLoadPlatform,
 * impressionRecorded and inFlightLoads. The finally block removes this placement from
 * inFlightLoads whether execute returns or throws.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.util.SDKLogger

private suspend fun PromoterManager.loadSplash3(placementId: String, callback: PromoterCallback) {
    try {
        PromoterManager.execute(
            placementId,
            { config, index ->
                SDKLogger.d("Promoter") { "loadSplash($placementId) ▶ ${config.platform} (${index + 1}/${PromoterManager.placementCache[placementId]!!.size} retries)" }
                val platform = config.platform
                // onLoading fires only when the platform changes for this placement, so attempts
                // on A, A, B fire it twice, not three times.
                if (PromoterManager.currentLoadPlatform[placementId] != platform) {
                    PromoterManager.currentLoadPlatform[placementId] = platform
                    val callbackLabel = "loadSplash.onLoading"
                    PromoterManager.safeCallback(callbackLabel) { callback.onLoading() }
                }
                // The retry count passed on is one-based, so the third attempt (index 2) reports
                // 3.
                callback.onTimeoutRetry(index + 1)
            },
            {
                // Failure is reported only if a platform was recorded, and the entry is removed
                // first, so running this again adds no second onLoadFailed.
                if (PromoterManager.currentLoadPlatform[placementId] != null) {
                    PromoterManager.currentLoadPlatform.remove(placementId)
                    val callbackLabel = "loadSplash.onLoadFailed"
                    PromoterManager.safeCallback(callbackLabel) { callback.onLoadFailed() }
                }
            },
            { adapter, config ->
                SDKLogger.d("Promoter") { "loadSplash — ${adapter.platform}.loadSplash($config)" }
                val result = adapter.loadSplash(config)
                if (result.isSuccess) {
                    SDKLogger.i("Promoter") { "loadSplash($placementId) ✅ ${adapter.platform} load success" }
                    // A successful load clears this placement's impression mark before onLoaded
                    // fires.
                    PromoterManager.impressionRecorded.remove(placementId)
                    val callbackLabel = "loadSplash.onLoaded"
                    PromoterManager.safeCallback(callbackLabel) { callback.onLoaded(placementId, adapter.platform) }
                }
                result.onFailure { e ->
                    SDKLogger.w("Promoter") { "loadSplash ⚠️ load failed: ${e.javaClass.simpleName}: ${e.message}" }
                }
                // The Result is returned unchanged, so a failure is only logged here and not
                // reported through the callback.
                result
            }
        )
    } finally {
        // Release the in-flight slot whether the load completed or threw
        PromoterManager.inFlightLoads.remove(placementId)
    }
}
