/*
 * When a close_reward ad finishes loading, posts ShowCloseReward with its placement id into the
 * documents view model's event channel. trySend does not suspend, and it fails only when the
 * buffer is full.
 */
package com.torrerix.pdfscanner.ui.screen.documents

import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.promoter.model.PlatformSource
import app.documents.ui.ShowCloseReward

class LoadCloseRewardCallback(private val viewModel: DocumentsViewModel) :
    AdManager.SimpleCallback() {
    override fun onLoaded(placementId: String, platform: PlatformSource) {
        viewModel._eventChannel.trySend(ShowCloseReward(placementId))
    }
}
