/*
 * Shows an interstitial as soon as its placement loads, on the given activity, and passes this
 * same object as the callback for the show call. The activity reference is held until the ad
 * loads.
 */
package com.torrerix.pdfscanner.ui.screen.export

import ads.showInterstitial
import androidx.activity.ComponentActivity
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.promoter.model.PlatformSource

class InterstitialCallback(private val activity: ComponentActivity) : AdManager.SimpleCallback() {
    override fun onLoaded(placementId: String, platform: PlatformSource) {
        showInterstitial(activity, placementId, this)
    }
}
