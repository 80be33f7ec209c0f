/*
 * Waits 30 seconds, then calls goToMain on SplashActivity with an initialization hard-timeout
 * reason.
 */
package app.splash

import com.torrerix.pdfscanner.ui.screen.splash.SplashActivity
import kotlinx.coroutines.delay

class SplashInitTimeout(private val activity: SplashActivity) {
    suspend fun run() {
        delay(30000L)
        activity.goToMain("hard-timeout: initialization")
    }
}
