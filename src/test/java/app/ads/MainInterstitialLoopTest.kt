package app.ads

import android.os.SystemClock
import app.ads.AdsStartTest.Companion.await
import app.ads.AdsStartTest.Companion.findClose
import app.ads.AdsStartTest.Companion.shows
import app.ads.AdsStartTest.Companion.startToMain
import com.torrerix.pdfscanner.ui.screen.splash.SplashStartTest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MainInterstitialLoopTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = SplashStartTest.startServer()
        @AfterClass @JvmStatic fun stopServer() = SplashStartTest.stopServer()
    }

    @Test
    fun mainInterstitialShowsAfterTheCooldownOnDocuments() {
        val main = startToMain()
        val start = SystemClock.uptimeMillis()
        assertEquals(0, shows("main_interstitial"))
        // The served placement sets no interval and nothing was shown before: the loop waits its full 30 s
        // default on the Robolectric clock, then loads and shows (the start interstitial and the close
        // reward after it are closed on the way).
        val shownAt = await(60) { findClose(main.window.decorView)?.performClick(); SystemClock.uptimeMillis().takeIf { shows("main_interstitial") > 0 } }
        assertTrue("shown ${shownAt!! - start} ms after Documents", shownAt - start >= 30_000)
    }
}
