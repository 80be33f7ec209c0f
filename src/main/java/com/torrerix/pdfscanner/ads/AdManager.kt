package com.torrerix.pdfscanner.ads

import android.app.Activity
import com.torrerix.publicsdk.promoter.PromoterCallback
import com.torrerix.publicsdk.promoter.model.PlatformSource

/**
 * The app's entry to the promoter: a callback that routes load, failure and close events to three
 * plain methods, a do-nothing callback, and the interstitial show (through the app.ads helpers).
 */
object AdManager {

    open class SimpleCallback : PromoterCallback() {
        open fun onAdLoaded() {}
        open fun onAdFailed(error: String?) {}
        open fun onAdClosed() {}

        override fun onLoaded(placementId: String, platform: PlatformSource) = onAdLoaded()

        override fun onFailed(placementId: String, platform: PlatformSource, errorCode: Int, errorMsg: String) =
            onAdFailed(errorMsg)

        override fun onClosed(placementId: String, platform: PlatformSource, closeType: Int, errorCode: Int) = onAdClosed()
    }

    val NoopCallback = object : SimpleCallback() {}

    fun showInterstitial(activity: Activity, placementId: String, callback: SimpleCallback) =
        app.ads.showInterstitial(activity, placementId, callback)
}
