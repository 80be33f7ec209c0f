/*
 * Reacts to one splash placement's load result for NewSplashActivity, using the Gate it shares
 * with that placement's timeout job. A load that passes tryEnter is shown, or skipped when the
 * container is missing, while a close or failure finishes the splash.
 */
package com.torrerix.pdfscanner.ui.screen.splash

import android.util.Log
import app.ads.destroy2
import com.torrerix.publicsdk.PublicSDK
import com.torrerix.publicsdk.promoter.PromoterCallback
import com.torrerix.publicsdk.promoter.model.PlatformSource
import util.Gate

/**
 * 加载阶段回调：[Gate] 控制先到者生效；
 * 加载成功则展示开屏广告；加载失败或关闭则结束 [NewSplashActivity]。
 */
internal class NewSplashLoadCallback(
    private val loadState: Gate,
    private val activity: NewSplashActivity,
) : PromoterCallback() {

    override fun onLoaded(pid: String, platform: PlatformSource) {
        // A false tryEnter means the load arrived too late, so destroy2 is called on the placement
        // instead of showing it.
        if (!loadState.tryEnter()) {
            activity.runOnUiThread { Log.d("NewSplashActivity", "splash loaded too late: $pid"); pid.destroy2() }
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
                Log.w("NewSplashActivity", "Splash ad loaded but container not ready, skip show")
                // Only a true tryComplete drops this ad and starts the next placement, so this
                // branch advances the chain at most as often as tryComplete allows.
                if (loadState.tryComplete()) {
                    pid.destroy2()
                    activity.loadNextAd()
                }
            } else {
                PublicSDK.promoter.showSplash(activity, pid, container, this@NewSplashLoadCallback)
            }
        }
    }

    override fun onShown(pid: String, platform: PlatformSource) {}

    override fun onClosed(pid: String, platform: PlatformSource, closeType: Int, errorCode: Int) {
        if (!loadState.isOpen()) return
        activity.loadJob?.cancel()
        activity.runOnUiThread {
            activity.finishSplash("closed ($pid)")
        }
    }

    override fun onFailed(pid: String, platform: PlatformSource, errorCode: Int, errorMsg: String) {
        // The tryEnter result is ignored here and finishing hinges on isOpen afterwards; a failure
        // ends the whole splash rather than moving to the next placement.
        loadState.tryEnter()
        if (!loadState.isOpen()) return
        activity.loadJob?.cancel()
        activity.runOnUiThread {
            activity.finishSplash("failed:$errorCode ($pid)")
        }
    }
}
