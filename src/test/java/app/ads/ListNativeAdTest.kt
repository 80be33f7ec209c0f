/*
 * Checks that the documents list shows its native ad at least once after the app reaches its main
 * screen and one document has been stored. The class shares the splash tests' local server, which
 * is started once before its tests and stopped once after them. The test reaches the document
 * repository through the app's Hilt singleton component and stores the document itself.
 */
package app.ads

import app.ads.AdsStartTest.Companion.await
import app.ads.AdsStartTest.Companion.shows
import app.ads.AdsStartTest.Companion.startToMain
import app.di.HiltSingletonComponent
import app.document.repository.DocumentRepository
import com.torrerix.pdfscanner.PdfScannerApp
import com.torrerix.pdfscanner.ui.screen.splash.SplashStartTest
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** The documents list's native ad (a class of its own: the ads it brings up change the start ads' timing). */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h800dp")
class ListNativeAdTest {
    companion object {
        /**
         * JUnit runs these static hooks once around the whole class, so the server is up before
         * startToMain runs.
         */
        @BeforeClass @JvmStatic fun startServer() = SplashStartTest.startServer()
        @AfterClass @JvmStatic fun stopServer() = SplashStartTest.stopServer()
    }

    @Test
    fun documentsListEndsWithTheListNativeAd() {
        val main = startToMain()
        val component = (main.application as PdfScannerApp).generatedComponent() as HiltSingletonComponent
        runBlocking { (component.documentRepositoryProvider.get() as DocumentRepository).createDocument("Receipt", "") }
        // takeIf turns a count of zero into null, so the block yields a value only once at least
        // one list_native show has been counted.
        assertNotNull(await { shows("list_native").takeIf { it > 0 } })
    }
}
