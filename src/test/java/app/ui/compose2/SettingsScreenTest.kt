/*
 * Goes through MainActivity to the settings screen in two Robolectric tests, reaching it each time
 * by tapping the nav_settings label. The first flips the auto-capture toggle and polls
 * PreferencesHolder, taken from the Hilt singleton component, until the stored value differs from
 * the value read before. The second plants a saved page under filesDir/scans and a photo under
 * cacheDir/photos. It then scrolls to and taps clear cache, waits for the cached photo to vanish,
 * and checks that the page still exists. Every wait gives up after 10 s.
 */
package app.ui.compose2

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.di.HiltSingletonComponent
import app.document.repository.PreferencesHolder
import com.torrerix.pdfscanner.MainActivity
import com.torrerix.pdfscanner.PdfScannerApp
import com.torrerix.pdfscanner.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun autoCaptureToggleIsSaved() {
        val app = rule.activity.application as PdfScannerApp
        val holder = (app.generatedComponent() as HiltSingletonComponent).preferencesHolderProvider.get() as PreferencesHolder
        // Comparing against the starting value rather than a fixed boolean keeps the check valid
        // whatever the default is.
        val before = runBlocking { holder.settings.first().autoCapture }
        val autoCapture = app.getString(R.string.settings_auto_capture)
        rule.onNodeWithText(app.getString(R.string.nav_settings)).performClick()
        // The toggle's label only appears once the settings screen has composed.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(autoCapture)).fetchSemanticsNodes().isNotEmpty() }
        rule.waitForIdle()
        rule.onNodeWithText(autoCapture).performClick()
        // The stored value is re-read after each idle until it no longer equals the starting one.
        rule.waitUntil(10_000) { rule.waitForIdle(); runBlocking { holder.settings.first().autoCapture } != before }
    }

    @Test
    fun clearCacheKeepsSavedPages() {
        val app = rule.activity.application as PdfScannerApp
        // Ten zero bytes are enough, since only the files' existence is checked.
        val page = java.io.File(app.filesDir, "scans/doc1/page_1.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
        val cached = java.io.File(app.cacheDir, "photos/IMG_1.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
        val clear = app.getString(R.string.settings_clear_cache)
        rule.onNodeWithText(app.getString(R.string.nav_settings)).performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
        // The clear-cache row may sit below the visible area, so the scrollable list is scrolled
        // until the row exists.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(clear))
        rule.onNodeWithText(clear).performClick()
        rule.waitUntil(10_000) { rule.waitForIdle(); !cached.exists() }
        org.junit.Assert.assertTrue(page.exists())
    }
}
