/*
 * Launch splash. After the privacy prompt hands its answer to SplashActivityCallback, splash ads
 * load one placement at a time from a two-entry list. Each placement gets a hard-timeout job and a
 * SplashLoadCallback that share one Gate. goToMain runs once, fills the progress to 1 and opens
 * MainActivity. animateProgress eases a float state towards a target over a set time.
 */
package com.torrerix.pdfscanner.ui.screen.splash

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.lifecycle.lifecycleScope
import app.ads.AdCounter
import app.splash.SplashActivityCallback
import app.splash.SplashCompanion
import app.splash.SplashContent
import app.splash.SplashHardTimeoutJob
import app.theme.AppTheme
import com.torrerix.pdfscanner.MainActivity
import com.torrerix.publicsdk.PublicSDK
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.Gate
import java.util.concurrent.atomic.AtomicBoolean

class SplashActivity : AppCompatActivity() {

    companion object : SplashCompanion {
        private const val TAG = "SplashActivity"

        /** Eases [state] towards [target] over [time] ms (ease-out cubic), stepping every 16 ms. */
        suspend fun animateProgress(activity: SplashActivity, state: MutableFloatState, target: Float, time: Long) {
            val startTime = System.nanoTime()
            while (true) {
                val fraction = (((System.nanoTime() - startTime) / 1_000_000L).toFloat() / time)
                    .coerceIn(0f, 1f)
                // Ease-out cubic: with time 1000 and 500 ms elapsed, fraction is 0.5 and remaining
                // 0.125, so the state holds 0.875 of target; the loop exits on the step that
                // reaches fraction 1, leaving exactly target.
                val remaining = (1f - fraction).let { it * it * it }
                state.floatValue = target * (1f - remaining)
                if (fraction >= 1f) return
                kotlinx.coroutines.delay(16L)
            }
        }
    }

    // StartupTask(8)'s list: an odd AdCounter.count puts "splash_first" first, else "splash_second".
    private val placementIds by lazy {
        val first = if (AdCounter.count % 2 == 1) "splash_first" else "splash_second"
        // The second entry is always the other id, so each placement appears once: count 3 gives
        // first then second, count 4 gives second then first.
        listOf(first, if (first != "splash_first") "splash_first" else "splash_second")
    }
    internal val finished = AtomicBoolean(false)
    internal val progress = mutableFloatStateOf(0f)
    internal var loadJob: Job? = null
    private var adIndex = 0

    internal var container: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        PublicSDK.promoter.onActivityAvailable(this)
        PublicSDK.showPrivacyIfNeeded(this) { accepted ->
            SplashActivityCallback(this, 0)(accepted)
        }
        setContent {
            AppTheme(false) { SplashContent() }
        }
    }

    /**
     * Back does nothing here; unlike NewSplashActivity, a back press does not end the splash.
     */
    override fun onBackPressed() {}

    override fun onDestroy() {
        loadJob?.cancel()
        super.onDestroy()
    }

    internal fun loadNextAd() {
        if (finished.get()) return
        if (adIndex >= placementIds.size) {
            goToMain("all-ads-done")
            return
        }
        // Post-increment moves past each id, skipped ones included, so the recursion ends in
        // goToMain once both are used.
        val pid = placementIds[adIndex++]
        if (!PublicSDK.promoter.isPlacementEnabled(pid)) {
            Log.d(TAG, "placement $pid disabled (isPlacementEnabled=false), skip loadSplash")
            loadNextAd()
            return
        }
        val state = Gate()
        val callback = SplashLoadCallback(state, this)
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            SplashHardTimeoutJob(state, pid, this@SplashActivity).run()
        }
        PublicSDK.promoter.loadSplash(pid, callback)
    }

    /** 结束开屏：进度置满并跳转 [MainActivity]。 */
    internal fun goToMain(cause: String) {
        // Only the first caller passes compareAndSet, so MainActivity is started at most once
        // however many callbacks report.
        if (!finished.compareAndSet(false, true)) return
        loadJob?.cancel()
        Log.d(TAG, "goToMain: $cause")
        progress.floatValue = 1f
        // When the activity is already finishing or destroyed nothing is launched, though the
        // progress is still set to 1.
        if (!isFinishing && !isDestroyed) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
