/*
 * Waits 30 seconds and, if the gate is still pending and tryAdvance returns true, logs a warning,
 * calls destroy2 on source and has SplashActivity load its next ad.
 */
package app.splash

import android.util.Log
import app.ads.destroy2
import util.Gate
import com.torrerix.pdfscanner.ui.screen.splash.SplashActivity
import kotlinx.coroutines.delay

class SplashHardTimeoutJob(
    private val state: Gate,
    private val source: String,
    private val activity: SplashActivity
) {
    suspend fun run() {
        delay(30000L)
        if (state.isPending() && state.tryAdvance()) {
            Log.w("SplashActivity", "hard-timeout: $source, advancing chain")
            source.destroy2()
            activity.loadNextAd()
        }
    }
}
