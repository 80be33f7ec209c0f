/*
 * Captures four values and a branch code, stored in size, so a four-argument call can be posted as
 * a Runnable and run later. Branches 0 to 3 forward to helpers on their owning classes. Branch 4
 * and the fallback handle a splash ad that has finished loading: it is destroyed if the activity
 * has already finished, destroyed and replaced by the next ad if there is no container yet, and
 * otherwise shown in the container.
 */
package androidx.camera.core.processing

import android.util.Log

import androidx.camera.core.DynamicRange
import androidx.concurrent.futures.CallbackToFutureAdapter

import ads.AdHelper
import com.torrerix.pdfscanner.ui.screen.splash.NewSplashActivity
import com.torrerix.pdfscanner.ui.screen.splash.NewSplashLoadOneAd
import com.torrerix.pdfscanner.ui.screen.splash.SplashActivity
import com.torrerix.pdfscanner.ui.screen.splash.SplashLoadOneAd
import com.torrerix.publicsdk.PublicSDK
import com.sigmob.sdk.base.network.e_2
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.sigmob.windad.rewardVideo.WindRewardVideoAd

import guard.Gate

/** Runs one of several deferred calls, chosen by [size], on the four captured values. */
class g(
    val collection: Any?,
    val candidate: Any?,
    val type: Any?,
    val kind: Any?,
    val size: Int
) : Runnable {
    override fun run() {
        when (size) {
            0 -> DefaultSurfaceProcessor.i(collection as DefaultSurfaceProcessor, candidate as DynamicRange, type as ShaderProvider, kind as CallbackToFutureAdapter.Completer<*>)
            1 -> e_2.h(collection as e_2, candidate as String, type as String, kind as e_2.a_2)
            2 -> e_2.e(collection as e_2, candidate as String, type as String, kind as e_2.b)
            // Arguments go in the order type, candidate, collection, kind, which follows this
            // helper's parameter order rather than field order.
            3 -> WindRewardVideoAd.j(type as com.sigmob.sdk.videoAd.l, candidate as WindRewardInfo, collection as WindRewardVideoAd, kind as String)
            4 -> {
                val flags = NewSplashLoadOneAd.DEFAULT_FLAGS
                val activity = collection as NewSplashActivity
                val placementId = candidate as String
                val gate = type as Gate
                val callback = kind as NewSplashLoadOneAd
                // A finished activity shows nothing more, so the loaded ad for placementId is
                // destroyed instead.
                if (activity.finished.get()) {
                    AdHelper.destroy2(placementId)
                } else {
                    val container = activity.container
                    if (container == null) {
                        Log.w("NewSplashActivity", "Splash ad loaded but container not ready, skip show")
                        // The ad is destroyed and the next load requested only when
                        // gate.tryComplete() returns true, so a gate already completed elsewhere
                        // leaves both the ad and the chain untouched.
                        if (gate.tryComplete()) {
                            AdHelper.destroy2(placementId)
                            activity.loadNextAd()
                        }
                    } else {
                        // The container exists, so the ad is shown in it with callback passed
                        // through to showSplash.
                        PublicSDK.promoter.showSplash(activity, placementId, container, callback)
                    }
                }
            }
            else -> {
                // Same flow as branch 4 for SplashActivity; reached for every size other than 0 to
                // 4.
                val flags = SplashLoadOneAd.DEFAULT_FLAGS
                val activity = collection as SplashActivity
                val placementId = candidate as String
                val gate = type as Gate
                val callback = kind as SplashLoadOneAd
                if (activity.finished.get()) {
                    AdHelper.destroy2(placementId)
                } else {
                    val container = activity.container
                    if (container == null) {
                        Log.w("SplashActivity", "Splash ad loaded but container not ready, skip show")
                        if (gate.tryComplete()) {
                            AdHelper.destroy2(placementId)
                            activity.loadNextAd()
                        }
                    } else {
                        PublicSDK.promoter.showSplash(activity, placementId, container, callback)
                    }
                }
            }
        }
    }
    
}
