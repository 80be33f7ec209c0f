package app.ads

import android.app.Activity
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.PublicSDK
import com.torrerix.publicsdk.promoter.PromoterCallback

val noopCallback = AdManager.NoopCallback

/**
 * All three must hold. If any is false, every load and show below silently does nothing.
 */
fun isAdReady(): Boolean {
    val sdk = PublicSDK
    return sdk.isInitialized() && sdk.isPhase2Ready() && sdk.promoter.isEnabled()
}

fun loadInterstitial(placementId: String, callback: AdManager.SimpleCallback) {
    // Returns without invoking the callback, so a caller waiting on it needs its own timeout.
    if (!isAdReady()) return
    PublicSDK.promoter.loadInterstitial(placementId, callback)
}

fun showInterstitial(activity: Activity, placementId: String, callback: AdManager.SimpleCallback?) {
    if (!isAdReady()) return
    PublicSDK.promoter.showInterstitial(activity, placementId, callback)
}

fun loadRewardedVideo(placementId: String, callback: AdManager.SimpleCallback) {
    if (!isAdReady()) return
    PublicSDK.promoter.loadRewardedVideo(placementId, callback)
}

fun showRewardedVideo(activity: Activity?, placementId: String, callback: PromoterCallback) {
    if (!isAdReady()) return
    // Activity may be null here, unlike showInterstitial.
    PublicSDK.promoter.showRewardedVideo(activity, placementId, callback)
}

/**
 * Not gated on isAdReady, so teardown still reaches the SDK after readiness drops.
 */
fun destroy(placementId: String) {
    PublicSDK.promoter.destroy(placementId)
}
