/*
 * Thin forwarders into the app.ads helpers: the object's members carry a 2 suffix and the
 * top-level functions keep the plain names. Every call passes its arguments through unchanged.
 */
package ads

import android.app.Activity
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.promoter.PromoterCallback

/** Ad helpers under the names some screens use; each runs the app.ads (PromoterAdsKt) helper. */
object AdHelper {
    val noopCallback = AdManager.NoopCallback

    fun destroy2(placementId: String) = app.ads.destroy(placementId)

    fun showInterstitial2(activity: Activity, placementId: String, callback: AdManager.SimpleCallback) =
        app.ads.showInterstitial(activity, placementId, callback)

    fun showRewardedVideo2(activity: Activity, placementId: String, callback: PromoterCallback) =
        app.ads.showRewardedVideo(activity, placementId, callback)
}

/**
 * Goes to loadRewardedVideo, so whatever placement is passed is loaded as a rewarded video, not an
 * interstitial.
 */
fun loadAd(placementId: String, callback: AdManager.SimpleCallback) = app.ads.loadRewardedVideo(placementId, callback)

fun showInterstitial(activity: Activity, placementId: String, callback: AdManager.SimpleCallback) =
    app.ads.showInterstitial(activity, placementId, callback)

fun showRewardedVideo(activity: Activity, placementId: String, callback: PromoterCallback) =
    app.ads.showRewardedVideo(activity, placementId, callback)
