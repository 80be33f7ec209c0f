/*
 * Starts the main interstitial loop once and runs single rounds of it. showOnce loads the main
 * placement and waits up to 20 seconds for the result. If the ad loaded and MainActivity is still
 * current, it shows the ad and waits up to 90 seconds for it to close or fail. Callbacks are
 * turned into suspension through CompletableDeferred, so runLoop moves on only after the round
 * ends or times out.
 */
package app.ads

import app.analytics.Analytics.logEvent
import android.util.Log
import com.torrerix.pdfscanner.MainActivity
import com.torrerix.pdfscanner.PdfScannerApp
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.PublicSDK
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Главный interstitial показывается в цикле, пока открыт главный экран:
 *   wait(cooldown) → load (до 20 с) → show (до 90 с) → wait(cooldown) → ...
 * Если пользователь не на MainActivity, SDK не готов или сработал лимит частоты —
 * раунд пропускается, повторная попытка через 10 с и новый cooldown.
 */
object MainInterstitialLoop {

    internal const val PLACEMENT_MAIN = "main_interstitial"

    /**
     * Runs on the main thread, resuming without a redispatch when already there. A failing child
     * does not cancel the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val started = AtomicBoolean(false)

    /** Защита от двойного старта. */
    fun start() {
        // Only the first call launches. The flag is never reset, so the loop cannot be started
        // again even if it ends.
        if (!started.compareAndSet(false, true)) return
        scope.launch { runLoop() }
    }

    internal suspend fun showOnce() {
        if (!PublicSDK.promoter.isPlacementEnabled(PLACEMENT_MAIN)) {
            Log.d("MainInterstitialLoop", "skip \u2014 placement disabled (isPlacementEnabled=false)")
            return
        }
        val loaded = CompletableDeferred<Boolean>()
        // Completing a CompletableDeferred a second time has no effect, so only the first result
        // counts.
        loadInterstitial(PLACEMENT_MAIN, object : AdManager.SimpleCallback() {
            override fun onAdLoaded() {
                loaded.complete(true)
            }

            override fun onAdFailed(error: String?) {
                loaded.complete(false)
            }
        })
        logEvent("ad_main_interstitial_requested", emptyMap())
        // If loadInterstitial returned early because ads are not ready, no callback fires, so this
        // waits the full 20 seconds and gets null.
        val isLoaded = withTimeoutOrNull(20_000L) { loaded.await() }
        if (isLoaded != true) {
            Log.d("MainInterstitialLoop", "load failed or timed out \u2014 wait for next round")
            return
        }
        // Checked again because the user may have left the main screen while loading.
        val activity = PdfScannerApp.currentActivityRef?.get() as? MainActivity
        if (activity == null) {
            Log.d("MainInterstitialLoop", "left main screen while loading \u2014 drop this round")
            return
        }
        val closed = CompletableDeferred<Unit>()
        showInterstitial(activity, PLACEMENT_MAIN, object : AdManager.SimpleCallback() {
            override fun onAdClosed() {
                closed.complete(Unit)
            }

            override fun onAdFailed(error: String?) {
                closed.complete(Unit)
            }
        })
        // The result is ignored. After 90 seconds the round ends even if the ad is still open or
        // no callback ever came.
        withTimeoutOrNull(90_000L) { closed.await() }
    }

}
