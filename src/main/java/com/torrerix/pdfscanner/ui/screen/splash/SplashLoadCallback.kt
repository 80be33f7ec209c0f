/*
 * Handles one splash placement's load, close and failure for SplashActivity through the Gate it
 * shares with that placement's timeout job. A timely load is shown or skipped, and a close or
 * failure goes to MainActivity.
 */
package com.torrerix.pdfscanner.ui.screen.splash

import android.util.Log
import app.ads.destroy2
import com.torrerix.publicsdk.PublicSDK
import com.torrerix.publicsdk.promoter.PromoterCallback
import com.torrerix.publicsdk.promoter.model.PlatformSource
import util.Gate

internal class SplashLoadCallback(
    private val loadState: Gate,
    private val activity: SplashActivity,
) : PromoterCallback() {

    override fun onLoaded(pid: String, platform: PlatformSource) {
        // A load that fails tryEnter is only logged; unlike NewSplashLoadCallback, this does not
        // call destroy2 on the placement.
        if (!loadState.tryEnter()) {
            activity.runOnUiThread { Log.d("SplashActivity", "splash loaded too late: $pid") }
            return
        }
        activity.loadJob?.cancel()
        activity.runOnUiThread {
            // An activity already finished destroys the ad; with no container yet the chain
            // moves on; otherwise the ad is shown into the container.
            val container = activity.container
            if (activity.finished.get()) {
                pid.destroy2()
            } else if (container == null) {
                Log.w("SplashActivity", "Splash ad loaded but container not ready, skip show")
                // Only a true tryComplete drops the ad and advances, so a missing container leads
                // to the next placement rather than ending the splash.
                if (loadState.tryComplete()) {
                    pid.destroy2()
                    activity.loadNextAd()
                }
            } else {
                PublicSDK.promoter.showSplash(activity, pid, container, this@SplashLoadCallback)
            }
        }
    }

    override fun onShown(pid: String, platform: PlatformSource) {}

    override fun onClosed(pid: String, platform: PlatformSource, closeType: Int, errorCode: Int) {
        if (!loadState.isOpen()) return
        activity.loadJob?.cancel()
        activity.runOnUiThread {
            activity.goToMain("closed ($pid)")
        }
    }

    override fun onFailed(pid: String, platform: PlatformSource, errorCode: Int, errorMsg: String) {
        // The tryEnter result is not checked, and going to MainActivity depends on isOpen
        // afterwards, so a failure skips any remaining placement.
        loadState.tryEnter()
        if (!loadState.isOpen()) return
        activity.loadJob?.cancel()
        activity.runOnUiThread {
            activity.goToMain("failed:$errorCode ($pid)")
        }
    }
}
