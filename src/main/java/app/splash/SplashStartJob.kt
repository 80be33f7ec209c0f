package app.splash

import app.ads.AdCounter
import com.torrerix.pdfscanner.ui.screen.splash.SplashActivity
import com.torrerix.publicsdk.PublicSDK
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Starts the splash ad chain once consent is given: waits for the OAID and for the promoter's
 * ad config (ready or failed), counts the chain, then loads its first ad.
 */
class SplashStartJob(private val activity: SplashActivity) {
    suspend fun run() {
        OaidFetchJob().run()
        suspendCancellableCoroutine { cont ->
            PublicSDK.promoter.addOnReadyListener({ if (cont.isActive) cont.resume(Unit) }, { if (cont.isActive) cont.resume(Unit) })
        }
        AdCounter.count++
        activity.loadNextAd()
    }
}
