/*
 * Runs the main interstitial loop until its coroutine is cancelled. Each pass first waits out
 * whatever cooldown remains since the last impression. It then shows one ad through showOnce, or
 * waits 10 more seconds when the main screen is not current, ads are not ready or canShow refuses.
 */
package app.ads

import android.util.Log
import app.ads.MainInterstitialLoop.PLACEMENT_MAIN
import com.torrerix.pdfscanner.MainActivity
import com.torrerix.pdfscanner.PdfScannerApp
import com.torrerix.publicsdk.PublicSDK
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

internal suspend fun runLoop() {
    while (coroutineContext.isActive) {
        // 1) ждём cooldown перед следующим requestAd
        val cooldownMs = try {
            (PublicSDK.promoter.getPlacementConfig(PLACEMENT_MAIN)?.intervalSeconds
                ?.takeIf { it > 0 } ?: 30).toLong()
        } catch (_: Throwable) { 30L } * 1000L
        val secSince = PublicSDK.promoter.getSecondsSinceLastImpression(PLACEMENT_MAIN)
        // With a 30000 ms cooldown and 12 seconds since the last impression, the wait is 18000 ms.
        // Checking for Long.MAX_VALUE avoids multiplying it by 1000, and a placement never shown
        // waits the full cooldown.
        val extra = if (secSince == Long.MAX_VALUE) cooldownMs else (cooldownMs - secSince * 1000L)
        // A negative remainder, such as 30000 − 40000, still waits 1 second.
        delay(extra.coerceAtLeast(1_000L))

        // 2) проверяем держим ли экран, готов ли SDK и не сработал ли лимит частоты
        val mainActivity = PdfScannerApp.currentActivityRef?.get() as? MainActivity
        if (mainActivity == null) {
            Log.d("MainInterstitialLoop", "skip \u2014 main screen not in foreground")
            delay(10_000L)
        } else if (!isAdReady()) {
            Log.d("MainInterstitialLoop", "skip \u2014 promoter not enabled yet")
            delay(10_000L)
        } else if (!PublicSDK.promoter.canShow(PLACEMENT_MAIN)) {
            Log.d("MainInterstitialLoop", "skip \u2014 blocked by backend frequency cap")
            delay(10_000L)
        } else {
            MainInterstitialLoop.showOnce()
        }
    }
}
