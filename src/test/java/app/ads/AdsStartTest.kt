package app.ads

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.torrerix.pdfscanner.MainActivity
import com.torrerix.pdfscanner.PdfScannerApp
import com.torrerix.pdfscanner.ui.screen.splash.SplashStartTest
import com.torrerix.publicsdk.PublicSDK
import com.torrerix.publicsdk.privacy.ConsentScope
import com.torrerix.publicsdk.privacy.PrivacyManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** The ads as the program's start brings them up, from the ad config that stubs/backend serves. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AdsStartTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = SplashStartTest.startServer()
        @AfterClass @JvmStatic fun stopServer() = SplashStartTest.stopServer()

        fun <T> await(seconds: Long = 20, find: () -> T?): T? {
            val end = System.currentTimeMillis() + seconds * 1000
            var found = find()
            while (found == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
                found = find()
            }
            return found
        }

        fun findClose(view: View): View? = when {
            view.contentDescription == "close" -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findClose(view.getChildAt(it)) }
            else -> null
        }

        /** The launcher run on to MainActivity (consent given earlier), closing the splash ads on the way. */
        fun startToMain(): MainActivity {
            SplashStartTest().online()
            PrivacyManager.accept(ConsentScope.all())
            val app = ApplicationProvider.getApplicationContext<PdfScannerApp>()
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var activity: Activity? = null
            while (activity !is MainActivity) {
                val cls = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(cls, intent).setup().get()
                if (activity is MainActivity) break
                val splash = activity
                intent = await { findClose(splash.window.decorView)?.performClick(); shadowOf(splash).nextStartedActivity }
            }
            return activity as MainActivity
        }

        fun screenTexts(activity: Activity): List<String> {
            val out = mutableListOf<String>()
            fun visit(n: SemanticsNode) {
                n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
                n.children.forEach(::visit)
            }
            fun visit(v: View) {
                if (v is ViewRootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
                if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
            }
            visit(activity.window.decorView)
            return out
        }

        fun shows(placementId: String) = PublicSDK.promoter.getSessionImpressionCount(placementId)
    }

    @Test
    fun mainActivityHearsThePromoterReady() {
        startToMain()
        assertNotNull(await { ShadowLog.getLogsForTag("MainActivity").firstOrNull { it.msg == "Promoter ready: enabled=true, mode=MONETIZE" } })
    }

    @Test
    fun startInterstitialShowsOnDocuments() {
        val starts = listOf("start_interstitial_first", "start_interstitial_second")
        val before = starts.sumOf(::shows)
        val main = startToMain()
        val close = await { findClose(main.window.decorView) }
        assertNotNull(close)
        close!!.performClick()
        await(1) { null }
        assertEquals(before + 1, starts.sumOf(::shows))
        assertTrue("Documents" in screenTexts(main))
    }
}
