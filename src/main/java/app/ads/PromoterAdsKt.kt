/*
 * Thin wrappers around PublicSDK.promoter that gate each load and show call on isAdReady. Nothing
 * is requested before the SDK is initialized, phase 2 is ready and the promoter is enabled. When
 * not ready, the call returns without ever invoking the callback. destroy is not gated, and the
 * suffixed functions forward to the same wrappers.
 */
@file:JvmName("PromoterAdsKt")

package app.ads

import android.app.Activity
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.PublicSDK
import com.torrerix.publicsdk.promoter.PromoterCallback

@JvmField
val noopCallback = AdManager.NoopCallback

fun isAdReady(): Boolean {
    val sdk = PublicSDK
    // The && short-circuits, so phase 2 and the promoter are queried only once the SDK reports it
    // is initialized.
    return sdk.isInitialized && sdk.isPhase2Ready() && sdk.promoter.isEnabled()
}

fun loadInterstitial(placementId: String, callback: AdManager.SimpleCallback) {
    if (!isAdReady()) return
    PublicSDK.promoter.loadInterstitial(placementId, callback)
}

fun showInterstitial(activity: Activity, placementId: String, callback: AdManager.SimpleCallback?) {
    if (!isAdReady()) return
    // A null callback is replaced by noopCallback.
    PublicSDK.promoter.showInterstitial(activity, placementId, callback ?: noopCallback)
}

fun loadRewardedVideo(placementId: String, callback: AdManager.SimpleCallback) {
    if (!isAdReady()) return
    PublicSDK.promoter.loadRewardedVideo(placementId, callback)
}

fun showRewardedVideo(activity: Activity?, placementId: String, callback: PromoterCallback) {
    if (!isAdReady()) return
    // A null activity returns silently, without invoking the callback.
    PublicSDK.promoter.showRewardedVideo(activity ?: return, placementId, callback)
}

fun destroy(placementId: String) {
    PublicSDK.promoter.destroy(placementId)
}

// The same jobs under the names other callers use.
fun loadInterstitial2(placementId: String, callback: AdManager.SimpleCallback) = loadInterstitial(placementId, callback)

fun loadRewardedVideo2(key: String, callback: AdManager.SimpleCallback) = loadRewardedVideo(key, callback)

fun String.destroy2() = destroy(this)
