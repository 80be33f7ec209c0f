package app.ads

import app.ads.AdsStartTest.Companion.await
import app.ads.AdsStartTest.Companion.findClose
import app.ads.AdsStartTest.Companion.shows
import app.ads.AdsStartTest.Companion.startToMain
import com.torrerix.pdfscanner.ui.screen.splash.SplashStartTest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
        assertEquals(0, shows("main_interstitial"))
        // The served placement sets no interval: the loop waits its 30 s default, then loads and shows
        // (the start interstitial and the close reward after it are closed on the way).
        assertEquals(1, await(60) { findClose(main.window.decorView)?.performClick(); shows("main_interstitial").takeIf { it > 0 } })
    }
}
