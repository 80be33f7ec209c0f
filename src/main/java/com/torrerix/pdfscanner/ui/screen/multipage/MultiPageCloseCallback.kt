/*
 * Runs the given action when the ad either closes or fails, so the caller goes on in both cases.
 */
package com.torrerix.pdfscanner.ui.screen.multipage

import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.promoter.model.PlatformSource

class MultiPageCloseCallback(
    private val action: () -> Unit,
) : AdManager.SimpleCallback() {
    override fun onClosed(placementId: String, platform: PlatformSource, closeType: Int, errorCode: Int) {
        action()
    }

    override fun onFailed(placementId: String, platform: PlatformSource, errorCode: Int, errorMsg: String) {
        action()
    }
}
