/*
 * When a close_reward ad is closed, runs the base close handling and then requests the next
 * close_reward ad. The new request's load result reaches the documents screen through
 * LoadCloseRewardCallback, and each request is recorded in analytics.
 */
package com.torrerix.pdfscanner.ui.screen.documents

import ads.loadAd
import app.analytics.Analytics
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.promoter.model.PlatformSource

class CloseRewardCallback(private val viewModel: DocumentsViewModel) : AdManager.SimpleCallback() {
    override fun onClosed(
        placementId: String,
        platform: PlatformSource,
        closeType: Int,
        errorCode: Int
    ) {
        super.onClosed(placementId, platform, closeType, errorCode)
        loadAd("close_reward", LoadCloseRewardCallback(viewModel))
        Analytics.track("ad_close_reward_requested", emptyMap())
    }
}
