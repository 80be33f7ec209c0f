/*
 * Shows an interstitial for a placement as soon as it reports loaded, passing itself again as the
 * callback for the show.
 */
package com.torrerix.pdfscanner.ui.screen.settings

import androidx.activity.ComponentActivity
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.promoter.model.PlatformSource

internal class SettingsAdCallback(private val activity: ComponentActivity) : AdManager.SimpleCallback() {
    override fun onLoaded(placementId: String, platform: PlatformSource) {
        AdManager.showInterstitial(activity, placementId, this)
    }
}
