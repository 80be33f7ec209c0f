/*
 * Serves as a one-argument callback for SplashActivity, with the kind set at construction picking
 * what it does. Kind 0 takes a Boolean and either ends the app or starts three splash coroutines;
 * any other kind builds the activity's container view from a Context.
 */
package app.splash

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.torrerix.pdfscanner.ui.screen.splash.SplashActivity
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class SplashActivityCallback(private val activity: SplashActivity, private val kind: Int) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        return when (kind) {
            0 -> {
                // False makes finishAffinity close the task's activities and exitProcess stop the
                // process, so the launches below are never reached.
                if (!(value as Boolean)) {
                    activity.finishAffinity()
                    exitProcess(0)
                }
                // All three are cancelled with the lifecycle scope.
                activity.lifecycleScope.launch {
                    SplashInitTimeout(activity).run()
                }
                activity.lifecycleScope.launch {
                    SplashProgressJob(activity).run()
                }
                activity.lifecycleScope.launch {
                    SplashStartJob(activity).run()
                }
                Unit
            }
            else -> {
                // The FrameLayout is both stored as the activity's container and returned as the
                // callback's result.
                val context = value as Context
                FrameLayout(context).also { activity.container = it }
            }
        }
    }
}
