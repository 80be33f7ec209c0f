/*
 * Failure handler for native loads: given a platform, it reports onFailed with code -1 and an
 * exhaustion message, and it catches and logs any exception the callback throws so that the
 * exception does not propagate.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.util.SDKLogger

@Suppress("MagicNumber")
internal class PromoterManagerLoadNative31(private val callback: PromoterCallback, private val placementId: String) : (PlatformSource) -> Unit {
    override fun invoke(platform: PlatformSource) {
        try {
            callback.onFailed(placementId, platform, -1, "all platforms exhausted")
        } catch (e: Throwable) {
            SDKLogger.e("Promoter") { "loadNative callback error: ${e.message}" }
        }
    }
}
