/*
 * Waits 30 seconds and then, if the gate is still pending, moves the NewSplashActivity ad chain on
 * to its next ad.
 */
package app.splash

import android.util.Log
import app.ads.destroy2
import util.Gate
import com.torrerix.pdfscanner.ui.screen.splash.NewSplashActivity
import kotlinx.coroutines.delay

class NewSplashTimeoutJob(
    private val state: Gate,
    private val source: String,
    private val activity: NewSplashActivity
) {
    suspend fun run() {
        delay(30000L)
        // The && short-circuits, so tryAdvance is called only while isPending returns true.
        if (state.isPending() && state.tryAdvance()) {
            Log.w("NewSplashActivity", "hard-timeout: $source, advancing chain")
            source.destroy2()
            activity.loadNextAd()
        }
    }
}
