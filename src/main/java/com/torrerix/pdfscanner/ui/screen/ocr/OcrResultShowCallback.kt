/*
 * Forwards a rewarded video's outcome to onDone, which is invoked on reward, on failure and on
 * close alike, so the caller goes on whether or not a reward was earned.
 */
package com.torrerix.pdfscanner.ui.screen.ocr

import app.ocr.ActionRunnable
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.promoter.model.PlatformSource

class OcrResultShowCallback(
    private val onDone: ActionRunnable,
) : AdManager.SimpleCallback() {
    override fun onRewarded(placementId: String, platform: PlatformSource, rewardName: String, rewardAmount: Int) {
        onDone()
    }

    override fun onFailed(placementId: String, platform: PlatformSource, errorCode: Int, errorMsg: String) {
        onDone()
    }

    override fun onClosed(placementId: String, platform: PlatformSource, closeType: Int, errorCode: Int) {
        onDone()
    }
}
