package app.ads

import android.app.Activity
import com.torrerix.pdfscanner.ads.AdManager

/** Interstitial helpers under the name the multipage export uses; they run the PromoterAdsKt helpers. */
object InterstitialAds {
    val noopCallback = AdManager.NoopCallback

    /** Loads the placement; the callback shows it from onLoaded. */
    fun show(placementId: String, callback: AdManager.SimpleCallback) = loadInterstitial(placementId, callback)

    fun showInterstitial(activity: Activity, placementId: String, callback: AdManager.SimpleCallback) =
        app.ads.showInterstitial(activity, placementId, callback)
}
