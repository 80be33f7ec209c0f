/*
 * Serves the backend stub from a temporary copy of its data in which the ad flag is switched off,
 * then drives the launcher through to MainActivity. The test checks that the promoter reports
 * disabled, that no close button is on screen, and that the Documents screen shows.
 */
package app.ads

import app.ads.AdsStartTest.Companion.await
import app.ads.AdsStartTest.Companion.findClose
import app.ads.AdsStartTest.Companion.screenTexts
import app.ads.AdsStartTest.Companion.startToMain
import backend.BackendServer
import com.torrerix.pdfscanner.ui.screen.splash.SplashStartTest
import com.torrerix.publicsdk.PublicSDK
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import java.nio.file.Files
import java.nio.file.Paths

/** The backend switches the ads off (the ad config's adEnabled flag): the app starts on to Documents without them. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AdsOffStartTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() {
            val dir = Files.createTempDirectory("backend-ads-off")
            val data = Files.readString(Paths.get("stubs/backend/backend-data.json"))
            // replaceFirst matches the exact text with one space after the colon; if the data file
            // spells it another way, nothing is replaced and the copy still has ads on.
            Files.writeString(dir.resolve("backend-data.json"), data.replaceFirst("\"adEnabled\": true", "\"adEnabled\": false"))
            Files.copy(Paths.get("stubs/backend/localhost.p12"), dir.resolve("localhost.p12"))
            System.setProperty("backend.dir", dir.toString())
            // The property is set before the server starts so that it reads the copied data; the
            // check then fails the class setup if the server uses any other directory.
            SplashStartTest.startServer()
            check(BackendServer.DIR == dir.toString())
        }
        @AfterClass @JvmStatic fun stopServer() = SplashStartTest.stopServer()
    }

    @Test
    fun appReachesDocumentsWithAdsOff() {
        val main = startToMain()
        // Lets two seconds pass, with the main looper advancing, so that any ad that would appear
        // has its chance before the checks run.
        await(2) { null }
        assertFalse(PublicSDK.promoter.isEnabled())
        assertNull(findClose(main.window.decorView))
        assertTrue("Documents" in screenTexts(main))
    }
}
