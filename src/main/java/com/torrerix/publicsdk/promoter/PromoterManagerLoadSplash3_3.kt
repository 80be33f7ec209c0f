/*
 * Holds the adapter load step of a splash load as a callable object bound to one placementId and
 * callback. Invoking it loads the splash, and on success it clears the placement's impression mark
 * and reports onLoaded through safeCallback. Failures are only logged, and the Result is returned
 * unchanged to the caller.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlacementConfig
import com.torrerix.publicsdk.util.SDKLogger

internal class PromoterManagerLoadSplash3_3(
    private val placementId: String,
    private val callback: PromoterCallback
) {
    suspend operator fun invoke(adapter: IPromoterAdapter, config: PlacementConfig): Result<Unit> {
        SDKLogger.d("Promoter") { "loadSplash — ${adapter.platform}.loadSplash($config)" }
        val result = adapter.loadSplash(config)
        if (result.isSuccess) {
            SDKLogger.i("Promoter") { "loadSplash($placementId) ✅ ${adapter.platform} load success" }
            PromoterManager.impressionRecorded.remove(placementId)
            PromoterManager.safeCallback("loadSplash.onLoaded") {
                callback.onLoaded(
                    placementId,
                    adapter.platform
                )
            }
        }
        result.onFailure { e ->
            SDKLogger.w("Promoter") { "loadSplash ⚠️ load failed: ${e.javaClass.simpleName}: ${e.message}" }
        }
        return result
    }
}
