/*
 * Shows a rewarded video on the given activity as soon as its placement reports loaded, and passes
 * this same callback in for the show.
 */
package com.torrerix.pdfscanner.ui.screen.folder

import androidx.activity.ComponentActivity
import app.ads.showRewardedVideo
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.promoter.model.PlatformSource

class FolderManagerAdCallback(
    private val activity: ComponentActivity,
) : AdManager.SimpleCallback() {
    override fun onLoaded(placementId: String, platform: PlatformSource) {
        showRewardedVideo(activity, placementId, this)
    }
}
