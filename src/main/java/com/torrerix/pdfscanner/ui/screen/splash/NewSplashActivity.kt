/*
 * Shows splash ads one placement at a time into a bare FrameLayout. loadNextAd takes the next id,
 * skips disabled ones, and starts a timeout job and a NewSplashLoadCallback that share one Gate
 * before asking the SDK to load. The callback ends the screen through finishSplash, which runs
 * once. finishSplash either finishes the activity or exits the process depending on
 * exitProcessOnFinish, and it clears the application's reentrySplashShown flag.
 */
package com.torrerix.pdfscanner.ui.screen.splash

import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.splash.SplashLazyProvider
import app.splash.NewSplashTimeoutJob
import com.torrerix.pdfscanner.PdfScannerApp
import com.torrerix.publicsdk.PublicSDK
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.Gate
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.system.exitProcess

/**
 * 二次进入广告页：无启动图、无渐变进度；多广告位顺序加载，
 * 未启用广告的 placement 直接跳过。
 * 按 [exitProcessOnFinish] 决定结束时退出进程或只关闭页面。
 */
class NewSplashActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "NewSplashActivity"
    }

    internal val exitProcessOnFinish by lazy { SplashLazyProvider(this, 0)() as Boolean }
    @Suppress("UNCHECKED_CAST")
    private val placementIds by lazy { SplashLazyProvider(this, 1)() as List<String> }
    internal val finished = AtomicBoolean(false)
    internal var loadJob: Job? = null
    private var adIndex = 0

    internal var container: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        PublicSDK.promoter.onActivityAvailable(this)
        container = FrameLayout(this).also { setContentView(it) }
        loadNextAd()
    }

    override fun onDestroy() {
        loadJob?.cancel()
        super.onDestroy()
        (application as? PdfScannerApp)?.reentrySplashShown?.set(false)
    }

    internal fun loadNextAd() {
        if (finished.get()) return
        if (adIndex >= placementIds.size) {
            finishSplash("all-ads-done")
            return
        }
        // Post-increment: every call, including each skip of a disabled id, moves on by one, so
        // the recursion stops once the list is used up.
        val pid = placementIds[adIndex++]
        if (!PublicSDK.promoter.isPlacementEnabled(pid)) {
            Log.d(TAG, "placement $pid disabled (isPlacementEnabled=false), skip loadSplash")
            loadNextAd()
            return
        }
        val state = Gate()
        val callback = NewSplashLoadCallback(state, this)
        // Any earlier timeout job is cancelled first, so only the current placement's job runs.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            NewSplashTimeoutJob(state, pid, this@NewSplashActivity).run()
        }
        PublicSDK.promoter.loadSplash(pid, callback)
    }

    override fun onBackPressed() {
        finishSplash("user-back")
    }

    internal fun finishSplash(cause: String) {
        // compareAndSet lets only the first cause through; later calls from callbacks or back
        // presses return here.
        if (!finished.compareAndSet(false, true)) return
        loadJob?.cancel()
        Log.d(TAG, "finishSplash: $cause (exitMode=$exitProcessOnFinish)")
        if (!isFinishing && !isDestroyed) {
            if (exitProcessOnFinish) {
                Log.d(TAG, "finishAndExitProcess: $cause")
                finish()
                // The exit is posted 50 ms after finish() on the container's handler, or happens
                // at once when there is no container.
                container?.postDelayed({ exitProcess(0) }, 50L) ?: exitProcess(0)
            } else {
                finish()
            }
        }
        (application as? PdfScannerApp)?.reentrySplashShown?.set(false)
    }
}
