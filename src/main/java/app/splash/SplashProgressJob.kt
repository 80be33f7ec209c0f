/*
 * Animates the SplashActivity progress value toward 0.99 over 12000 milliseconds through
 * animateProgress.
 */
package app.splash

import com.torrerix.pdfscanner.ui.screen.splash.SplashActivity

class SplashProgressJob(private val activity: SplashActivity) {
    suspend fun run() {
        SplashActivity.animateProgress(
            activity,
            activity.progress,
            0.99f,
            12000L
        )
    }
}
