/*
 * Shared helpers for the ad start tests, and three tests of their own. startToMain walks the
 * launch chain one activity at a time, and the other helpers read and click the screen through the
 * view tree and Compose semantics. await is how every wait is done: it advances the Robolectric
 * main looper in steps while real time passes, so ad timers and callbacks get to run. The
 * controller of every activity started is kept, and all of them are torn down after each test.
 */
package app.ads

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.torrerix.pdfscanner.MainActivity
import com.torrerix.pdfscanner.PdfScannerApp
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.splash.SplashStartTest
import com.torrerix.publicsdk.PublicSDK
import com.torrerix.publicsdk.privacy.ConsentScope
import com.torrerix.publicsdk.privacy.PrivacyManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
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

        /**
         * Returns the first non-null result of find, or null once the wall-clock limit passes.
         * find is tried once before the looper moves; each later round advances the looper 100 ms
         * and sleeps 20 ms of real time, so looper time runs ahead of the wall clock.
         */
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

        /**
         * Depth first, this returns the first view whose contentDescription is exactly "close",
         * testing a group itself before its children.
         */
        fun findClose(view: View): View? = when {
            view.contentDescription == "close" -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findClose(view.getChildAt(it)) }
            else -> null
        }

        private val started = mutableListOf<ActivityController<out Activity>>()

        /** The launcher run on to MainActivity (consent given earlier), closing the splash ads on the way. */
        fun startToMain(): MainActivity {
            SplashStartTest().online()
            PrivacyManager.accept(ConsentScope.all())
            val app = ApplicationProvider.getApplicationContext<PdfScannerApp>()
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var activity: Activity? = null
            while (activity !is MainActivity) {
                // Each round builds and sets up the activity named by the current intent. Any
                // activity that is not MainActivity has its close view clicked until it starts the
                // next activity, and that intent drives the next round. If await times out, intent
                // is null and the next round stops on the !! operator.
                val cls = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(cls, intent).setup().also { started += it }.get()
                if (activity is MainActivity) break
                val splash = activity
                intent = await { findClose(splash.window.decorView)?.performClick(); shadowOf(splash).nextStartedActivity }
            }
            return activity as MainActivity
        }

        /**
         * Collects every Text value from the unmerged semantics tree of each Compose root under
         * the decor view, so each text is listed where it is set. The two local overloads walk
         * views and semantics nodes in turn.
         */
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

        /** Closes the full-screen ads laid over the screen (the banner, inside the screen, stays). */
        fun closeFullScreenAds(activity: Activity) {
            // The screen's own ComposeView is skipped, so only overlay children of content are
            // searched for a close view.
            val content = activity.requireViewById<ViewGroup>(android.R.id.content)
            (0 until content.childCount).map(content::getChildAt).filter { it !is ComposeView }.forEach { findClose(it)?.performClick() }
        }

        /** Clicks the innermost clickable that shows [text]; scrolls the lists on when there is none. */
        fun clickText(activity: Activity, text: String): Boolean {
            val nodes = mutableListOf<SemanticsNode>()
            fun visit(n: SemanticsNode) { nodes += n; n.children.forEach(::visit) }
            fun visit(v: View) {
                if (v is ViewRootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
                if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
            }
            visit(activity.window.decorView)
            // True when this node or any descendant shows the text.
            fun shows(n: SemanticsNode): Boolean = n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || n.children.any(::shows)
            // Nodes are listed in pre-order, so a descendant always comes after its ancestor;
            // taking the last match prefers the deepest clickable on that branch.
            val target = nodes.lastOrNull { SemanticsActions.OnClick in it.config && shows(it) }
            // With no match, every scrollable node moves 300 px down and false is returned, so a
            // caller looping in await tries again on the scrolled screen.
            if (target == null) nodes.forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 300f) }
            // True only when the click action exists and reports that it handled the click.
            return target?.config?.get(SemanticsActions.OnClick)?.action?.invoke() == true
        }
    }

    // Each test's activities end with it, so no frame of theirs is left pending for the next test.
    @After fun finish() { started.forEach { it.pause().stop().destroy() }; started.clear(); await(1) { null } }

    @Test
    fun mainActivityHearsThePromoterReady() {
        startToMain()
        assertNotNull(await { ShadowLog.getLogsForTag("MainActivity").firstOrNull { it.msg == "Promoter ready: enabled=true, mode=MONETIZE" } })
    }

    @Test
    fun clearCacheInSettingsShowsItsInterstitialOnce() {
        val main = startToMain()
        val app = main.application
        // Each click is retried until clickText succeeds, with full-screen ads closed before every
        // try.
        await { closeFullScreenAds(main); clickText(main, app.getString(R.string.nav_settings)).takeIf { it } }
        await { closeFullScreenAds(main); clickText(main, app.getString(R.string.settings_clear_cache)).takeIf { it } }
        assertEquals(1, await { closeFullScreenAds(main); shows("settings_clear_cache_interstitial").takeIf { it > 0 } })
        // Keeps closing ads for two more seconds; the count must then still be 1, so the
        // interstitial did not show a second time.
        await(2) { closeFullScreenAds(main); null }
        assertEquals(1, shows("settings_clear_cache_interstitial"))
    }

    @Test
    fun startInterstitialShowsOnDocuments() {
        val starts = listOf("start_interstitial_first", "start_interstitial_second")
        // The baseline is summed over both start placements before the launch, so exactly one new
        // show across them is expected, whichever one serves.
        val before = starts.sumOf(::shows)
        val main = startToMain()
        val close = await { findClose(main.window.decorView) }
        assertNotNull(close)
        close!!.performClick()
        // Gives the show count one second to settle after the close.
        await(1) { null }
        assertEquals(before + 1, starts.sumOf(::shows))
        assertTrue("Documents" in screenTexts(main))
    }
}
