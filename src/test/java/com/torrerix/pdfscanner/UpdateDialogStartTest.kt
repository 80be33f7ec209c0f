package com.torrerix.pdfscanner

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.torrerix.pdfscanner.ui.screen.splash.SplashStartTest
import com.torrerix.publicsdk.R
import com.torrerix.publicsdk.privacy.ConsentScope
import com.torrerix.publicsdk.privacy.PrivacyManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.time.Duration

/** The backend serves upgrade 99.0.0, newer than the app's version: the start shows the SDK's update dialog. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UpdateDialogStartTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = SplashStartTest.startServer()
        @AfterClass @JvmStatic fun stopServer() = SplashStartTest.stopServer()
    }

    @Before fun online() = SplashStartTest().online()

    @Test
    fun newerUpgradeShowsTheUpdateDialogAtStart() {
        PrivacyManager.accept(ConsentScope.all())
        val app = ApplicationProvider.getApplicationContext<PdfScannerApp>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val cls = Class.forName(intent.component!!.className).asSubclass(FragmentActivity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        var dialog: View? = null
        val end = System.currentTimeMillis() + 20_000
        while (dialog == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            dialog = (activity.supportFragmentManager.findFragmentByTag("update_dialog") as? DialogFragment)?.view
        }
        assertNotNull(dialog)
        assertEquals(app.getString(R.string.sdk_update_version_prefix, "99.0.0"),
            dialog!!.findViewById<TextView>(R.id.update_version_chip).text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.update_btn_action).visibility)
    }
}
