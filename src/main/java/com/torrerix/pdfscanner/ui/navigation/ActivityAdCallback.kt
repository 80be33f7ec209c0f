/*
 * Shows an interstitial for the held activity once AdManager reports a placement loaded.
 */
package com.torrerix.pdfscanner.ui.navigation

import android.app.Activity
import app.ads.InterstitialAds
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.promoter.model.PlatformSource

private class ActivityAdCallback(
    private val activity: Activity,
) : AdManager.SimpleCallback() {
    override fun onLoaded(placementId: String, platform: PlatformSource) {
        InterstitialAds.noopCallback
        // Passes itself as the show callback, so later events reach this same SimpleCallback.
        InterstitialAds.showInterstitial(activity, placementId, this)
    }
}
