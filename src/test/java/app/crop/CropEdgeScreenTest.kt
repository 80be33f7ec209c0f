/*
 * Drives the crop screen under Robolectric with native graphics. openCrop paints a synthetic photo
 * and writes it as a JPEG, builds the view model by hand over a file-backed Room database and a
 * real edge-detection pipeline, sets the screen on a plain activity, and returns once corners are
 * detected. The tests then check the detected corners, the rotate and grayscale results decoded
 * from the path the state reports, a dragged corner, and the page stored on confirm. waitFor idles
 * the main looper on each poll, and settle also waits for processing to end, so each result is
 * read only after its job has finished.
 */
package app.crop

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.mapper.DocumentConverter
import app.data.mapper.PageConverter
import app.document.repository.DocumentRepository
import app.document.repository.PreferencesHolder
import app.document.repository.ScanImagePipeline
import app.navigation.NavCallback
import app.scan.ScanStorage
import app.settings.PreferencesStore
import com.torrerix.pdfscanner.data.local.db.AppDatabase
import com.torrerix.pdfscanner.data.scanner.DocumentDetector
import com.torrerix.pdfscanner.data.scanner.EdgeDetector
import com.torrerix.pdfscanner.data.scanner.ImageProcessor
import com.torrerix.pdfscanner.data.scanner.PerspectiveTransformer
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The crop screen on a captured photo. The app's DI chain is not built yet, so the view model
 * gets what app/di/ViewModelFactory (id 1) and SingletonFactory pass it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class, qualifiers = "w411dp-h891dp")
class CropEdgeScreenTest {
    /**
     * An empty rule launches no activity, so openCrop builds one and sets the screen as its
     * content.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * The database is a named file in the test context; the confirm test reads the stored page
     * back through documents, which sits on this database's DAOs.
     */
    private val database = Room.databaseBuilder(context, AppDatabase::class.java, "pdf_scanner_db").build()
    private val documents = DocumentRepository(database.documentDao(), database.pageDao(), DocumentConverter(), PageConverter())
    // A white page with a red block, tilted on a dark table, 800 x 1000.
    private val corners = floatArrayOf(120f, 100f, 660f, 130f, 640f, 880f, 100f, 860f)

    private fun openCrop(): CropEdgeViewModel {
        val photo = Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888)
        // The dark background is drawn first so the light page shape stands out from it; the red
        // block is drawn last so it lies on top of the page.
        Canvas(photo).apply {
            drawColor(Color.rgb(30, 30, 35))
            drawPath(Path().apply {
                moveTo(corners[0], corners[1])
                // The loop visits indices 2, 4 and 6, so the path runs (120,100), (660,130),
                // (640,880), (100,860), and close() joins it back to the start.
                for (i in 2 until 8 step 2) lineTo(corners[i], corners[i + 1])
                close()
            }, Paint().apply { color = Color.rgb(240, 240, 235) })
            drawRect(250f, 300f, 500f, 500f, Paint().apply { color = Color.RED })
        }
        // mkdirs creates the photos directory under the cache before the output stream opens the
        // file.
        val file = File(context.cacheDir, "photos/IMG_1.jpg").apply { parentFile!!.mkdirs() }
        // JPEG at quality 95 is lossy, so the later colour checks use thresholds rather than exact
        // values.
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        val detector = DocumentDetector(context).apply { initialize() }
        val pipeline = ScanImagePipeline(EdgeDetector(detector), PerspectiveTransformer(), ImageProcessor())
        // The saved-state handle carries imagePath, the key under which the photo's path is handed
        // over; the screen gets the same path.
        val viewModel = CropEdgeViewModel(
            SavedStateHandle(mapOf("imagePath" to file.path)), pipeline, documents, ScanStorage(context), PreferencesHolder(PreferencesStore(context)),
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The screen's callback stores the id it reports in opened, which the confirm test waits
        // for.
        activity.setContent { CropEdgeScreen(file.path, { opened = it }, NavCallback(NavHostController(activity), 3), viewModel) }
        // openCrop returns only once edgePoints is filled, so every test starts with detected
        // corners.
        waitFor { viewModel.cropState.value.edgePoints != null }
        return viewModel
    }

    /**
     * Stays null until the screen reports an id through its callback.
     */
    private var opened: String? = null

    // The jobs resume on the main looper, which the compose rule alone does not drain.
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    /**
     * The rotate step waits for imageVersion above 0 and the grayscale step for above 1; also
     * requiring isProcessing to be false means the file at imagePath is decoded only after the job
     * ends.
     */
    private fun settle(viewModel: CropEdgeViewModel, version: Int) =
        waitFor { viewModel.cropState.value.imageVersion > version && !viewModel.cropState.value.isProcessing }

    @Test
    fun cornersFoundRotateTurnsPageAndGrayscaleMakesItGrey() {
        val viewModel = openCrop()
        val edges = viewModel.cropState.value.edgePoints!!
        // Points are compared in the order the corners array lists them, index i giving x at 2i
        // and y at 2i+1, each within 12 px; for example i = 2 checks bottomRight against (640,
        // 880).
        listOf(edges.topLeft, edges.topRight, edges.bottomRight, edges.bottomLeft).forEachIndexed { i, p ->
            assertEquals(corners[2 * i], p.x, 12f)
            assertEquals(corners[2 * i + 1], p.y, 12f)
        }

        // The first clickable node sitting beside the Rotate text is taken as the rotate control.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Rotate")))[0].performClick()
        settle(viewModel, 0)
        val rotated = BitmapFactory.decodeFile(viewModel.cropState.value.imagePath)
        // A quarter turn swaps the sides, so 800 x 1000 becomes 1000 x 800.
        assertEquals(1000, rotated.width)
        assertEquals(800, rotated.height)
        // Turned clockwise: the red block (x 250-500, y 300-500) now lies at x 500-700, y 250-500.
        val moved = rotated.getPixel(600, 375)
        // Strong red with little green, loose enough to allow for JPEG loss.
        assertTrue(Color.red(moved) > 200 && Color.green(moved) < 80)

        compose.onNodeWithText("Grayscale").performClick()
        settle(viewModel, 1)
        val grey = BitmapFactory.decodeFile(viewModel.cropState.value.imagePath)
        // Samples every 50th pixel in both directions; in a grey image the three channels of each
        // sample may differ by at most 4.
        for (x in 0 until grey.width step 50) for (y in 0 until grey.height step 50) {
            val c = grey.getPixel(x, y)
            assertTrue(abs(Color.red(c) - Color.green(c)) <= 4 && abs(Color.green(c) - Color.blue(c)) <= 4)
        }
    }

    @Test
    fun draggedCornerFollowsTheFinger() {
        val viewModel = openCrop()
        compose.onNodeWithTag("crop_corners").performTouchInput {
            // The finger starts 15% across and 10% down the corners node, near the top-left
            // corner, and ends at 5% and 5% over 300 ms.
            swipe(Offset(width * 0.15f, height * 0.10f), Offset(width * 0.05f, height * 0.05f), 300)
        }
        // Waits until top-left x falls below 80, down from its detected value near 120.
        waitFor { viewModel.cropState.value.edgePoints!!.topLeft.x < 80f }
        val edges = viewModel.cropState.value.edgePoints!!
        // The top-left corner went to the finger (40, 50); the opposite corner stayed, the bottom
        // ones kept their places.
        assertEquals(40f, edges.topLeft.x, 25f)
        assertEquals(50f, edges.topLeft.y, 25f)
        // bottomRight must stay within 15 px of about (639, 878), close to the painted corner
        // (640, 880).
        assertEquals(639f, edges.bottomRight.x, 15f)
        assertEquals(878f, edges.bottomRight.y, 15f)
        assertTrue(edges.bottomLeft.y > 800f)
        assertTrue(edges.bottomLeft.x < 100f)
    }

    @Test
    fun confirmStoresWarpedPageAndOpensMultiPage() {
        val viewModel = openCrop()
        // Done confirms the crop; the screen then reports an id, and the callback sets opened.
        compose.onNodeWithContentDescription("Done").performClick()
        waitFor { opened != null }

        // opened is used as the document id, and single() fails unless the document has exactly
        // one page.
        val page = runBlocking { documents.getPages(opened!!) }.single()
        val warped = BitmapFactory.decodeFile(page.imagePath)
        // The page alone, cut out and squared: about 540 x 760, white to its corners.
        assertEquals(540f, warped.width.toFloat(), 20f)
        assertEquals(760f, warped.height.toFloat(), 20f)
        // Samples inset 15 px from each corner; green above 180 means page white, not the table,
        // whose green is 30.
        for ((x, y) in listOf(15 to 15, warped.width - 15 to 15, 15 to warped.height - 15, warped.width - 15 to warped.height - 15)) {
            assertTrue(Color.green(warped.getPixel(x, y)) > 180)
        }
        assertTrue(!viewModel.cropState.value.isProcessing)
    }
}
