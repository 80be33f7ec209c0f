/*
 * Disabled handler for native loads: reports onClosed with GROMORE as the source and -1 for both
 * numeric arguments, and logs any callback exception rather than rethrowing it.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.util.SDKLogger

@Suppress("MagicNumber")
internal class PromoterManagerLoadNative32(private val callback: PromoterCallback, private val placementId: String) : () -> Unit {
    override fun invoke() {
        try {
            callback.onClosed(placementId, PlatformSource.GROMORE, -1, -1)
        } catch (e: Throwable) {
            SDKLogger.e("Promoter") { "loadNative.disabled callback error: ${e.message}" }
        }
    }
}
