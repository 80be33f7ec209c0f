/*
 * Lazily computes NewSplashActivity values chosen by kind: the exit-mode intent flag for kind 0,
 * otherwise a list of splash names.
 */
package app.splash

import app.ads.AdCounter
import com.torrerix.pdfscanner.ui.screen.splash.NewSplashActivity

class SplashLazyProvider(private val activity: NewSplashActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.intent.getBooleanExtra("new_splash.exit_mode", false)
            else -> if (activity.exitProcessOnFinish) {
                listOf("exit_splash")
            } else {
                // An even AdCounter.count gives back_splash_second then back_splash_first, and an
                // odd count gives the reverse; incrementing the counter flips the order on each
                // call.
                val first = "back_splash_${if (AdCounter.count % 2 != 1) "second" else "first"}"
                AdCounter.count++
                listOf(
                    first,
                    if (first != "back_splash_first") "back_splash_first" else "back_splash_second",
                )
            }
        }
    }
}
