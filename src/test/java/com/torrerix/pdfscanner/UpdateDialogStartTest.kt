/*
 * Starts the app through StartTest.launchToMain, with consent already accepted and the shared
 * backend running. It then polls MainActivity's fragment manager for the "update_dialog"
 * DialogFragment. The version chip's text must equal the SDK's version-prefix string filled with
 * "99.0.0". Tapping the cancel button and draining the looper must leave no fragment under that
 * tag.
 */
package com.torrerix.pdfscanner

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.torrerix.pdfscanner.ui.screen.splash.SplashStartTest
import com.torrerix.publicsdk.R
import com.torrerix.publicsdk.privacy.ConsentScope
import com.torrerix.publicsdk.privacy.PrivacyManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.time.Duration

/**
 * The backend serves upgrade 99.0.0, newer than the app's version: after the splash chain MainActivity shows
 * the SDK's update dialog, and Later dismisses it.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UpdateDialogStartTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = SplashStartTest.startServer()
        @AfterClass @JvmStatic fun stopServer() = SplashStartTest.stopServer()
    }

    @Before fun online() = SplashStartTest().online()

    @Test
    fun newerUpgradeShowsTheUpdateDialogOnMainActivity() {
        PrivacyManager.accept(ConsentScope.all())
        // The cast fails the test when launchToMain returns without having reached MainActivity.
        val main = StartTest.launchToMain() as MainActivity
        val looper = shadowOf(android.os.Looper.getMainLooper())
        var dialog: View? = null
        val end = System.currentTimeMillis() + 20_000
        while (dialog == null && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            // dialog stays null until the fragment exists and has created its view, so the loop
            // waits for both.
            dialog = (main.supportFragmentManager.findFragmentByTag("update_dialog") as? DialogFragment)?.view
        }
        assertNotNull(dialog)
        val app = ApplicationProvider.getApplicationContext<PdfScannerApp>()
        // The expected text is built from the same resource and argument, so the check holds
        // whatever the resource's wording is.
        assertEquals(app.getString(R.string.sdk_update_version_prefix, "99.0.0"),
            dialog!!.findViewById<TextView>(R.id.update_version_chip).text.toString())
        dialog.findViewById<View>(R.id.update_btn_cancel).performClick()
        // Idling lets the dismissal's fragment transaction commit before the tag is looked up
        // again.
        looper.idle()
        assertNull(main.supportFragmentManager.findFragmentByTag("update_dialog"))
    }
}
