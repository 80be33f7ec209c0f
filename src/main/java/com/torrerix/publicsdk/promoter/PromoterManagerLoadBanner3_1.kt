/*
 * Takes the PlatformSource it is invoked with and reports loadBanner failure to the host callback,
 * with code -1 and "all platforms exhausted".
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.util.SDKLogger
import kotlin.jvm.internal.Lambda

internal class PromoterManagerLoadBanner3_1(private val callback: PromoterCallback, private val placementId: String) : Lambda<Unit>(1), Function1<PlatformSource, Unit> {
    override fun invoke(platform: PlatformSource) {
        // Any Throwable from the host callback is caught and logged under the "loadBanner" tag
        // instead of propagating to whoever invokes this lambda.
        try {
            this.callback.onFailed(this.placementId, platform, -1, "all platforms exhausted")
        } catch (th: Throwable) {
            SDKLogger.e("Promoter", null, PromoterManagerSafeCallback1("loadBanner", th))
        }
    }
}
