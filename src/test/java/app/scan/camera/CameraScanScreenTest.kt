/*
 * Runs MainActivity under Robolectric with a synthetic camera frame to check the scan flow:
 * capture, gallery import, and no capture without camera permission. openCamera draws a light,
 * tilted page on a dark background, saves it as frame.png and passes its path through the
 * FRAME_IMAGE_PROPERTY system property. It then taps the Documents screen's last button and waits
 * for the capture node. waitFor is the shared polling step and drains the main looper before each
 * check. The capture test follows the crop screen through to the saved document and reads it back
 * through the repository that the Hilt singleton component provides.
 */
package app.scan.camera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Looper
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import com.torrerix.pdfscanner.MainActivity
import com.torrerix.pdfscanner.PdfScannerApp
import app.di.HiltSingletonComponent
import app.document.repository.DocumentRepository
import androidx.compose.ui.test.onNodeWithContentDescription
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.torrerix.pdfscanner.R
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class CameraScanScreenTest {
    /**
     * The rule launches MainActivity before each test, so openCamera always starts from the
     * Documents screen.
     */
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    // A white page, tilted on a dark table, 1000 x 1300.
    private val corners = floatArrayOf(150f, 120f, 850f, 160f, 820f, 1180f, 120f, 1140f)

    private fun openCamera() {
        val photo = Bitmap.createBitmap(1000, 1300, Bitmap.Config.ARGB_8888)
        Canvas(photo).apply {
            drawColor(Color.rgb(30, 30, 35))
            drawPath(Path().apply {
                moveTo(corners[0], corners[1])
                // i takes 2, 4 and 6, drawing to the other three corners; close() then joins the
                // last corner back to the first.
                for (i in 2 until 8 step 2) lineTo(corners[i], corners[i + 1])
                close()
            }, Paint().apply { color = Color.rgb(240, 240, 235) })
        }
        val frame = File(context.filesDir, "frame.png")
        frame.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The property is set before the camera screen opens, and the width check later expects
        // this frame's 1000 px.
        System.setProperty(ProcessCameraProvider.FRAME_IMAGE_PROPERTY, frame.path)

        // The scan button: the Documents screen's floating action button, its last button.
        compose.onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onLast().performClick()
        waitFor { compose.onAllNodesWithTag("capture").fetchSemanticsNodes().isNotEmpty() }
    }

    // Camera callbacks resume on the main looper, which the compose rule alone does not drain.
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @Test
    fun captureOpensCropOnSavedJpeg() {
        // Permission is granted before the screen opens; the no-permission test leaves this step
        // out.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        openCamera()
        // Enabled once preview, capture and analysis are bound.
        waitFor { compose.onAllNodes(hasTestTag("capture") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("capture").performClick()

        waitFor { compose.onAllNodesWithText(context.getString(R.string.crop_edges_screen_title)).fetchSemanticsNodes().isNotEmpty() }
        // After one capture, the photos cache holds exactly one file; single() fails on zero files
        // or several.
        val jpeg = File(context.cacheDir, "photos").listFiles()!!.single()
        // FF D8 is the JPEG start-of-image marker, so the saved capture is a JPEG rather than the
        // PNG frame.
        assertTrue(jpeg.readBytes().let { it[0] == 0xFF.toByte() && it[1] == 0xD8.toByte() })
        // A width of 1000 matches the frame, so the photo was not scaled down.
        assertEquals(1000, BitmapFactory.decodeFile(jpeg.path).width)

        // Confirm on the detected corners: a new document whose page is the page alone, squared
        // (about 700 x 1020), and MultiPage opens. The corners show once detection has finished.
        waitFor { compose.onAllNodesWithTag("crop_corners").fetchSemanticsNodes().isNotEmpty() }
        // The Done action confirms the detected corners unchanged.
        compose.onNodeWithContentDescription(context.getString(R.string.action_done)).performClick()
        waitFor { compose.onAllNodesWithText(context.getString(R.string.crop_edges_screen_title)).fetchSemanticsNodes().isEmpty() }
        // The page is read through the repository instance from the app's generated Hilt singleton
        // component.
        val documents = ((context as PdfScannerApp).generatedComponent() as HiltSingletonComponent).documentRepositoryProvider.get() as DocumentRepository
        // single() on both the documents and the pages demands exactly one new document with one
        // page.
        val page = runBlocking { documents.getPages(documents.observeDocuments().first().single().id) }.single()
        val warped = BitmapFactory.decodeFile(page.imagePath)
        // The expected sizes are the page's edge lengths: the top edge from (150,120) to (850,160)
        // is √(700²+40²) ≈ 701, and the left edge from (150,120) to (120,1140) is √(30²+1020²) ≈
        // 1020. Each is allowed 20 px either way.
        assertEquals(701f, warped.width.toFloat(), 20f)
        assertEquals(1020f, warped.height.toFloat(), 20f)
        // Pixel (15,15) must come from the page (green 240), not the table (green 30), so the warp
        // has cut the dark background away.
        assertTrue(Color.green(warped.getPixel(15, 15)) > 180)
        // Saved with the document, not in the cache that the settings screen clears.
        assertTrue(page.imagePath.startsWith(context.filesDir.path))
    }

    @Test
    fun galleryImportCopiesPhotoAndOpensCrop() {
        openCamera()
        compose.onNodeWithContentDescription(context.getString(R.string.cam_gallery)).performClick()
        val activity = shadowOf(compose.activity)
        // This is the request the gallery button started; if nothing was started it is null and
        // the next line throws.
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        val picked = File(context.filesDir, "frame.png")
        // frame.png is answered back as the picked image through a file URI.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        waitFor { compose.onAllNodesWithText(context.getString(R.string.crop_edges_screen_title)).fetchSemanticsNodes().isNotEmpty() }
        // The cached copy is byte-for-byte the picked file, so an import keeps the original bytes,
        // unlike a capture, which yields a JPEG.
        assertTrue(File(context.cacheDir, "photos").listFiles()!!.single().readBytes().contentEquals(picked.readBytes()))
    }

    @Test
    fun withoutPermissionNothingIsCaptured() {
        // No permission is granted here, so the camera permission stays denied.
        openCamera()
        compose.onNodeWithText(context.getString(R.string.cam_permission_needed)).assertExists()
        // The click on the disabled node must trigger nothing.
        compose.onNodeWithTag("capture").assertIsNotEnabled().performClick()
        compose.waitForIdle()
        // Draining both the composition and the main looper lets any pending callback run before
        // the absence checks.
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNodeWithText(context.getString(R.string.crop_edges_screen_title)).assertDoesNotExist()
        // isNullOrEmpty also passes when the photos directory was never created, since listFiles
        // then returns null.
        assertTrue(File(context.cacheDir, "photos").listFiles().isNullOrEmpty())
    }
}
