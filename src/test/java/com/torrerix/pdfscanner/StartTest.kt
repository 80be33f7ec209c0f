package com.torrerix.pdfscanner

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.torrerix.pdfscanner.ui.screen.splash.SplashStartTest
import com.torrerix.publicsdk.privacy.ConsentScope
import com.torrerix.publicsdk.privacy.PrivacyManager
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The program's start (README's start command): the manifest's launcher activity, run on to MainActivity
 * through the app's own DI; closes the full-screen ads in front as a user does, then prints what MainActivity
 * shows and writes target/start-screen.png of the phone-sized screen.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class StartTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = SplashStartTest.startServer()
        @AfterClass @JvmStatic fun stopServer() = SplashStartTest.stopServer()

        /** Launches the manifest's launcher and runs the splash chain (its ads closed as a person would) on to MainActivity. */
        fun launchToMain(): Activity? {
            val app = ApplicationProvider.getApplicationContext<PdfScannerApp>()
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var activity: Activity? = null
            val end = System.currentTimeMillis() + 30_000
            while (activity !is MainActivity && System.currentTimeMillis() < end) {
                if (intent != null) {
                    val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                    activity = Robolectric.buildActivity(cls, intent).setup().get()
                }
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
                if (activity !is MainActivity) activity?.window?.decorView?.let(::findClose)?.performClick()
                intent = shadowOf(activity).nextStartedActivity
            }
            return activity
        }

        private fun findClose(view: View): View? = when {
            view.contentDescription == "close" -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findClose(view.getChildAt(it)) }
            else -> null
        }
    }

    @Before fun online() = SplashStartTest().online()

    @Test
    fun launcherRunsOnToMainActivity() {
        // Consent given at an earlier start; this start goes straight through the splash chain.
        PrivacyManager.accept(ConsentScope.all())
        val activity = launchToMain()
        assertTrue(activity is MainActivity)
        // The start interstitial, and the close reward after it, show over Documents; each full-screen ad is
        // closed as a person would, until none has come for 3 s (the banner, inside the screen, stays).
        var quiet = 0
        while (quiet < 30) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            val content = activity!!.requireViewById<ViewGroup>(android.R.id.content)
            val ad = (0 until content.childCount).map(content::getChildAt).filter { it !is ComposeView }.firstNotNullOfOrNull(::findClose)
            ad?.performClick()
            quiet = if (ad == null) quiet + 1 else 0
        }
        val texts = screenTexts(activity!!)
        println("MainActivity shows: " + texts.joinToString(" | "))
        screenshot(activity, File("target/start-screen.png"))
        assertTrue("Documents" in texts)
    }

    private fun screenTexts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun visitNode(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += it }
            n.children.forEach(::visitNode)
        }
        fun visitView(v: View) {
            if (v is ViewRootForTest) visitNode(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) visitView(v.getChildAt(i))
        }
        visitView(activity.window.decorView)
        return out
    }

    private fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val b = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(b))
        file.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
