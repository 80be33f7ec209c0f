/*
 * Handles a rewarded-ad load result for the OCR result screen: it removes the timeout, then shows
 * the video with the given show callback on success, or runs onDone directly on failure.
 */
package com.torrerix.pdfscanner.ui.screen.ocr

import android.os.Handler
import androidx.activity.ComponentActivity
import app.ocr.ActionRunnable
import app.ads.showRewardedVideo
import util.Gate
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.promoter.model.PlatformSource
import ui.multipage.AdLoadRunnable

class OcrResultAdCallback(
    private val gate: Gate,
    private val handler: Handler,
    private val timeoutRunnable: Runnable,
    private val activity: ComponentActivity,
    private val showCallback: OcrResultShowCallback,
    private val onDone: ActionRunnable,
) : AdManager.SimpleCallback() {
    override fun onLoaded(placementId: String, platform: PlatformSource) {
        // When the gate refuses entry the video is not shown; an AdLoadRunnable for the placement
        // is posted instead.
        if (!gate.tryEnter()) {
            handler.post(AdLoadRunnable(placementId, 1))
            return
        }
        handler.removeCallbacks(timeoutRunnable)
        handler.post { showRewardedVideo(activity, placementId, showCallback) }
    }

    override fun onFailed(placementId: String, platform: PlatformSource, errorCode: Int, errorMsg: String) {
        // The gate is entered even on failure, with its result ignored, before the timeout is
        // removed.
        gate.tryEnter()
        handler.removeCallbacks(timeoutRunnable)
        onDone()
    }
}
