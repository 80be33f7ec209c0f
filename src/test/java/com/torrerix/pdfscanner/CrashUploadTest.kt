/*
 * Checks that a crash is captured and later uploaded, against the backend server shared with
 * SplashStartTest. The companion starts and stops that server once for the class, and online()
 * marks the network available before each test. The test accepts consent, waits for the SDK's
 * CrashHandler to become the default uncaught-exception handler, and crashes a worker thread. It
 * then expects one pending crash file and nothing uploaded yet. Next it removes the handler, runs
 * CrashReporter.initLocalOnly again, and polls until the server holds the crash by its message and
 * no pending files remain.
 */
package com.torrerix.pdfscanner

import androidx.test.core.app.ApplicationProvider
import com.torrerix.pdfscanner.ui.screen.splash.SplashStartTest
import com.torrerix.publicsdk.crash.CrashReporter
import com.torrerix.publicsdk.privacy.ConsentScope
import com.torrerix.publicsdk.privacy.PrivacyManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

/**
 * A crash in the started app is caught by the SDK's handler and stored; the crash step of the next start
 * (CrashReporter's local start) uploads it to the backend.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CrashUploadTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = SplashStartTest.startServer()
        @AfterClass @JvmStatic fun stopServer() = SplashStartTest.stopServer()
    }

    @Before fun online() = SplashStartTest().online()

    /**
     * Polls every 50 ms for up to 20 s and returns one last check, so a timeout reaches assertTrue
     * as false.
     */
    private fun await(check: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(50)
        return check()
    }

    @Test
    fun crashIsStoredAndUploadedOnTheNextStart() {
        PrivacyManager.accept(ConsentScope.all())
        // The class's simple name is compared as a string, and the handler is only awaited after
        // consent is accepted.
        assertTrue(await { Thread.getDefaultUncaughtExceptionHandler()?.javaClass?.simpleName == "CrashHandler" })
        // join() waits for the thread to die, so the uncaught-exception handler has run before the
        // pending files are counted.
        Thread { throw IllegalStateException("scanner crashed") }.apply { start(); join() }
        assertEquals(1, CrashReporter.pendingCrashFiles.size)
        assertTrue(SplashStartTest.server.crashes.isEmpty())

        CrashReporter.unregisterLocalHandler()
        CrashReporter.initLocalOnly(ApplicationProvider.getApplicationContext())
        // Upload is polled for, since it completes in the background after initLocalOnly returns.
        assertTrue(await { SplashStartTest.server.crashes.any { it["exceptionMessage"] == "scanner crashed" } })
        assertTrue(await { CrashReporter.pendingCrashFiles.isEmpty() })
    }
}
