/*
 * Robolectric tests start the SDK the way the app does and run it against a local HTTPS
 * BackendServer. Class setup points the JVM trust store at the server's PKCS12 keystore, starts
 * the server on a free port and publishes its URL as a system property. Each test's setup then
 * initialises the SDK with that URL, gives the default network internet capability and accepts
 * every consent scope. It then blocks until the update check returns a version. Tests drive SDK
 * singletons and inspect what the server recorded: events, behaviours and SMS codes.
 */
package com.torrerix.publicsdk

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.torrerix.pdfscanner.ui.screen.splash.TestKeyStore
import com.torrerix.publicsdk.auth.UserSession
import com.torrerix.publicsdk.config.RemoteConfig
import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.events.EventTracker
import com.torrerix.publicsdk.privacy.ConsentScope
import com.torrerix.publicsdk.privacy.PrivacyManager
import com.torrerix.publicsdk.reporter.EventReporter
import com.torrerix.publicsdk.reporter.EventUploader
import com.torrerix.publicsdk.updater.UpdateChecker
import com.torrerix.publicsdk.user.VipStatusClient
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The SDK started as the app starts it (settings with baseUrl from -Dpublicsdk.baseUrl), against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PublicSDKBackendTest {

    companion object {
        lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // These properties must be set before the first HTTPS connection, because the JVM's
            // default SSL context reads the trust store settings when it is first created.
            System.setProperty("javax.net.ssl.trustStore", BackendServer.keyStorePath().toAbsolutePath().toString())
            System.setProperty("javax.net.ssl.trustStorePassword", BackendServer.KEYSTORE_PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            // Port 0 lets the OS pick a free port, so the base URL is read back from the started
            // server rather than built in advance.
            server = BackendServer.start(0)
            System.setProperty("publicsdk.baseUrl", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Before
    fun startSdk() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        PublicSDK.init(
            app,
            SDKSettings(
                appId = "pdfscanner", appName = "PDF Scanner", appVersion = "1.0.0",
                baseUrl = System.getProperty("publicsdk.baseUrl").orEmpty(),
                runtimeConfigKeys = listOf("tracker_batch_size"),
            )
        )
        // The device is online (Robolectric's default network has no capabilities).
        val cm = ContextProvider.context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Every consent scope is accepted in each setup, so every test runs with full consent.
        PrivacyManager.accept(ConsentScope.all())
        // The update check returning a non-empty latest version is the sign that startup has
        // reached the server; await gives up silently after 15 s, leaving failure to the test's
        // own assertions.
        await { UpdateChecker.getLatestVersion().isNotEmpty() }
    }

    private fun await(check: () -> Boolean) {
        // The loop polls every 50 ms and runs pending main-looper tasks each round so that
        // main-thread callbacks progress; it returns at the first true check or after 15 s, about
        // 300 rounds, without throwing.
        val end = System.currentTimeMillis() + 15_000
        while (!check() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    @Test
    fun trackedEventAndBehaviourArriveWithTheDeviceId() {
        EventTracker.track("scan_done", mapOf("pages" to 3))
        EventTracker.flushNow()
        PublicSDK.markTutorialSkipped()
        // The wait covers both the flushed event and the behaviour that markTutorialSkipped
        // produces.
        await { server.events.any { it["eventCode"] == "scan_done" } && server.behaviors.isNotEmpty() }
        assertTrue(server.events.any { it["eventCode"] == "scan_done" && it["deviceId"].toString().isNotBlank() })
        assertTrue(server.behaviors.any { it["deviceId"].toString().isNotBlank() })
    }

    @Test
    fun signedInSessionIsRestoredOnTheNextStart() = runBlocking {
        PublicSDK.auth.sendSmsCode("13800000000")
        // getValue throws if the server holds no code for the number, so sendSmsCode must have
        // reached the server first.
        assertTrue(PublicSDK.auth.loginWithSms("13800000000", server.smsCodes.getValue("13800000000")).isSuccess)
        // The next start: signed out in memory, the token still stored; phase 2's async half restores the session.
        UserSession.reset()
        phase2Async(ApplicationProvider.getApplicationContext(), PublicSDK.settings)
        assertTrue(PublicSDK.auth.isLoggedIn)
    }

    @Test
    fun initAfterReleaseStartsTheSdkAgain() = runBlocking {
        PublicSDK.auth.sendSmsCode("13800000001")
        assertTrue(PublicSDK.auth.loginWithSms("13800000001", server.smsCodes.getValue("13800000001")).isSuccess)
        UserSession.reset()
        // The SDK is released with the session cleared in memory but the token still stored; the
        // restore after the new init is asynchronous, hence the await.
        PublicSDK.release()
        // Reusing the setup method also reapplies the network capability and consent and waits for
        // the update check again.
        startSdk()
        await { PublicSDK.auth.isLoggedIn }
        assertTrue(PublicSDK.auth.isLoggedIn)
    }

    @Test
    fun signedInRequestsLogTheirHeadersWithoutTheToken() = runBlocking {
        // A synchronized buffer is used because log records may be published from threads other
        // than the test's.
        val logged = StringBuffer()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged.append(record.message).append('\n') }
            override fun flush() {}
            override fun close() {}
        }
        // Records logged under OkHttpClient's class name are captured for the login and VIP status
        // requests.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(handler)
        PublicSDK.auth.sendSmsCode("13800000002")
        assertTrue(PublicSDK.auth.loginWithSms("13800000002", server.smsCodes.getValue("13800000002")).isSuccess)
        assertTrue(VipStatusClient.queryStatus().isSuccess)
        Logger.getLogger(OkHttpClient::class.java.name).removeHandler(handler)
        assertTrue(logged.contains("Authorization: "))
        // The header name appears in the log but no bearer value, which shows the token is
        // redacted.
        assertFalse(logged.contains("Bearer "))
    }

    @Test
    fun clearCacheEmptiesTheEventCache() {
        // Security.addProvider appends at the lowest priority and returns -1 without change if a
        // provider of that name is already installed, so running this test again is harmless.
        java.security.Security.addProvider(TestKeyStore())
        EventReporter.track("scan_done")
        assertEquals(1, EventUploader.pendingCount())
        EventUploader.clearCache()
        assertEquals(0, EventUploader.pendingCount())
    }

    @Test
    fun runtimeConfigValueIsRead() {
        // 20 must come from the server's runtime config; the default of 0 would show the key was
        // never fetched.
        assertEquals(20, RemoteConfig.getInt("tracker_batch_size", 0))
    }

    @Test
    fun vipStatusReadsUnpaid() {
        val status = runBlocking { VipStatusClient.queryStatus() }
        assertTrue(status.isSuccess)
        // The backend reports the test user as unpaid.
        assertFalse(status.getOrThrow().isVipActive)
    }

    @Test
    fun newerUpgradeIsFound() {
        val info = UpdateChecker.check("1.0.0").getOrThrow()
        // The server offers 99.0.0 as newer than 1.0.0; a null info would yield null and fail the
        // comparison.
        assertEquals("99.0.0", info?.latestVersion)
    }
}
