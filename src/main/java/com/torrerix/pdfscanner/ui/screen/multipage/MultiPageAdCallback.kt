/*
 * Handles an interstitial load result for the multipage screen: it removes the pending timeout,
 * then either shows the ad, whose close or failure runs onDone, or calls onDone directly.
 */
package com.torrerix.pdfscanner.ui.screen.multipage

import android.os.Handler
import androidx.activity.ComponentActivity
import app.ads.showInterstitial
import util.Gate
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.promoter.model.PlatformSource
import ui.multipage.AdLoadRunnable

class MultiPageAdCallback(
    private val gate: Gate,
    private val handler: Handler,
    private val timeoutRunnable: Runnable,
    private val activity: ComponentActivity,
    private val onDone: () -> Unit,
) : AdManager.SimpleCallback() {
    override fun onLoaded(placementId: String, platform: PlatformSource) {
        // When the gate refuses entry the ad is not shown here; a new AdLoadRunnable for the same
        // placement is posted instead.
        if (!gate.tryEnter()) {
            handler.post(AdLoadRunnable(placementId, 0))
            return
        }
        handler.removeCallbacks(timeoutRunnable)
        handler.post { showInterstitial(activity, placementId, MultiPageCloseCallback(onDone)) }
    }

    override fun onFailed(placementId: String, platform: PlatformSource, errorCode: Int, errorMsg: String) {
        // The result of tryEnter is ignored; the gate is still entered before the timeout is
        // removed and onDone runs.
        gate.tryEnter()
        handler.removeCallbacks(timeoutRunnable)
        onDone()
    }
}
