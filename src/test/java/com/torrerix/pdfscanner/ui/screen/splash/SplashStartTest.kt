/*
 * Holds the backend setup shared by the start tests and checks SplashActivity's consent flow. The
 * companion starts BackendServer on a free port, makes its keystore the JVM trust store, and
 * publishes its URL in the "publicsdk.baseUrl" property. Other test classes reuse startServer,
 * stopServer and online(). online() pauses the Choreographer and gives the active network an
 * internet capability. The tests cover three cases: accepting shows an ad and then MainActivity
 * without asking again; returning from the background starts NewSplashActivity; declining exits.
 */
package com.torrerix.pdfscanner.ui.screen.splash

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.torrerix.pdfscanner.MainActivity
import com.torrerix.publicsdk.R
import app.ads.isAdReady
import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.privacy.ConsentScope
import com.torrerix.publicsdk.privacy.PrivacyManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The launcher as the app starts it (PdfScannerApp starts the SDK against stubs/backend). */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SplashStartTest {

    companion object {
        /**
         * Reading server before startServer has run throws, as it is lateinit.
         */
        lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // These standard JSSE properties make HTTPS clients in this JVM trust the server's
            // PKCS12 keystore.
            System.setProperty("javax.net.ssl.trustStore", BackendServer.keyStorePath().toAbsolutePath().toString())
            System.setProperty("javax.net.ssl.trustStorePassword", BackendServer.KEYSTORE_PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            java.security.Security.addProvider(TestKeyStore())
            // Port 0 lets the system choose a free port, and baseUrl() carries whichever port was
            // chosen.
            server = BackendServer.start(0)
            System.setProperty("publicsdk.baseUrl", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Before
    fun online() {
        // Frames come only as the test moves the clock (the splash animates without end).
        ShadowChoreographer.setPaused(true)
        val cm = ContextProvider.context.getSystemService(ConnectivityManager::class.java)!!
        // A capability set holding only INTERNET is attached to the active network, so
        // connectivity checks read the device as online.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Each step advances the main looper's clock by 16 ms, one frame, since paused frames only
     * come as the clock moves. The search runs for up to 20 s and returns null on timeout.
     */
    private fun <T> await(find: () -> T?): T? {
        val end = System.currentTimeMillis() + 20_000
        var found = find()
        while (found == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(20)
            found = find()
        }
        return found
    }

    /**
     * Searches depth-first, testing a view before its children, and returns the first match.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    private fun findClose(view: View) = find(view) { it.contentDescription == "close" }

    /**
     * This stays null until the privacy_dialog fragment exists and has created its view.
     */
    private fun consentDialog(activity: SplashActivity) =
        activity.supportFragmentManager.findFragmentByTag("privacy_dialog")?.view

    @Test
    fun acceptShowsTheSplashAdThenMainAndTheSecondStartDoesNotAsk() {
        // reset() clears any earlier acceptance, so the consent dialog must show.
        PrivacyManager.reset()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = await { consentDialog(splash) }
        assertNotNull(dialog)
        dialog!!.findViewById<View>(R.id.privacy_btn_agree).performClick()
        assertTrue(PrivacyManager.isAccepted())

        // The chain's first placement shows its ad in the activity's container; its close leads on.
        val close = await { findClose(splash.window.decorView) }
        assertNotNull(close)
        // The SDK's own close button is drawn over the ad, as the container's last child.
        val sdkClose = find(splash.window.decorView) { it is TextView && it.text.toString() == "\u2715 \u5173\u95ed" } as TextView
        assertEquals(sdkClose, (sdkClose.parent as ViewGroup).run { getChildAt(childCount - 1) })
        // Before the close is tapped nothing has been started, so the ad holds the chain.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        close!!.performClick()
        // nextStartedActivity consumes the intent it returns, so await polls until the start
        // arrives.
        assertEquals(MainActivity::class.java.name, await { shadowOf(splash).nextStartedActivity }?.component?.className)
        assertTrue(splash.isFinishing)

        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling lets any dialog the second start would add be committed before the check.
        ShadowLooper.idleMainLooper()
        assertNull(consentDialog(second))
    }

    @Test
    fun returnFromBackgroundShowsTheReentrySplash() {
        PrivacyManager.accept(ConsentScope.all())
        // takeIf turns false into null so that await keeps polling; `?: false` turns a timeout
        // into a failed assertion.
        assertTrue(await { isAdReady().takeIf { it } } ?: false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Pausing and stopping and then starting again reproduces leaving for the background and
        // coming back.
        main.pause().stop()
        main.start()
        assertEquals(NewSplashActivity::class.java.name, shadowOf(main.get()).nextStartedActivity?.component?.className)
    }

    @Test
    fun declineClosesTheApp() {
        PrivacyManager.reset()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = await { consentDialog(splash) }!!
        // A local exception type tells the exit apart from any other SecurityException.
        class Exit : SecurityException()
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw Exit()
        })
        // exited is true only if the reject button tried to exit.
        val exited = try {
            dialog.findViewById<View>(R.id.privacy_btn_reject).performClick()
            false
        } catch (e: Exit) {
            true
        } finally {
            // The finally block removes the manager on both paths, so later tests run without it.
            @Suppress("DEPRECATION")
            System.setSecurityManager(null)
        }
        assertTrue(exited)
        assertTrue(splash.isFinishing)
        assertTrue(!PrivacyManager.isAccepted())
        // Declining starts nothing after the splash.
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
