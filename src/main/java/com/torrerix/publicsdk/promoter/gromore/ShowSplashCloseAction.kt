/*
 * Runs the splash overlay's close action once per entry. It marks the entry closed, destroys the
 * ad's mediation manager by reflection, empties the container and reports the close to the
 * callback.
 */
package com.torrerix.publicsdk.promoter.gromore

import android.view.ViewGroup

import com.torrerix.publicsdk.promoter.PromoterCallback
import com.torrerix.publicsdk.util.SDKLogger

internal class ShowSplashCloseAction(
    private val entry: GroMoreAdapter.SplashAdEntry,
    private val container: ViewGroup,
    private val callback: PromoterCallback,
    private val placementId: String,
    private val adapter: GroMoreAdapter,
) : () -> Unit {
    override fun invoke() {
        // A second tap or call returns here without repeating the teardown or the callback.
        if (!entry.closed.compareAndSet(false, true)) return
        SDKLogger.i("Adapter", ShowSplashOverlayCloseLog)
        runCatching {
            entry.ad.javaClass.getMethod("getMediationManager").invoke(entry.ad)
                ?.apply { javaClass.getMethod("destroy").invoke(this) }
        }
        container.removeAllViews()
        callback.onClosed(placementId, adapter.platform, 1, 0)
    }
}
