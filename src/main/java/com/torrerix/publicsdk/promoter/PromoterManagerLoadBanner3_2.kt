/*
 * Reports a disabled banner placement to the host through onClosed, using a fixed PlatformSource
 * and -1 for both numeric arguments.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.util.SDKLogger
import kotlin.jvm.internal.Lambda

internal class PromoterManagerLoadBanner3_2(private val callback: PromoterCallback, private val placementId: String) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Throwables from the host callback are logged under "loadBanner.disabled" and not
        // rethrown.
        try {
            this.callback.onClosed(this.placementId, PlatformSource.GROMORE, -1, -1)
        } catch (th: Throwable) {
            SDKLogger.e("Promoter", null, PromoterManagerSafeCallback1("loadBanner.disabled", th))
        }
    }
}
