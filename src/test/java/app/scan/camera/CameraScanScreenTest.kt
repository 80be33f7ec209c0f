package app.scan.camera

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.mapper.DocumentConverter
import app.data.mapper.PageConverter
import app.document.repository.DocumentRepository
import app.document.repository.PreferencesHolder
import app.document.repository.ScanImagePipeline
import app.settings.PreferencesStore
import com.torrerix.pdfscanner.data.local.db.AppDatabase
import com.torrerix.pdfscanner.data.scanner.DocumentDetector
import com.torrerix.pdfscanner.data.scanner.EdgeDetector
import com.torrerix.pdfscanner.data.scanner.ImageProcessor
import com.torrerix.pdfscanner.data.scanner.PerspectiveTransformer
import com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Serves CameraEntryPoint as SingletonFactory ids 0 and 1 do, while the app's own component is not built. */
class CameraTestApp : Application(), GeneratedComponentManager<Any> {
    private val component = object : CameraEntryPoint, GeneratedComponent {
        val detector by lazy { DocumentDetector(this@CameraTestApp).apply { initialize() } }
        val executor = Executors.newSingleThreadExecutor()
        override fun documentDetector() = detector
        override fun cameraExecutor() = executor
    }

    override fun generatedComponent(): Any = component
}

/**
 * The camera screen with a page photo given to the camera (camera.frame.image). The view model
 * gets what app/di/ViewModelFactory (id 0) passes it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CameraTestApp::class, qualifiers = "w411dp-h891dp")
class CameraScanScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    // A white page, tilted on a dark table, 1000 x 1300.
    private val corners = floatArrayOf(150f, 120f, 850f, 160f, 820f, 1180f, 120f, 1140f)
    private var captured: Pair<String, Int?>? = null

    private fun openCamera(): CameraScanViewModel {
        val photo = Bitmap.createBitmap(1000, 1300, Bitmap.Config.ARGB_8888)
        Canvas(photo).apply {
            drawColor(Color.rgb(30, 30, 35))
            drawPath(Path().apply {
                moveTo(corners[0], corners[1])
                for (i in 2 until 8 step 2) lineTo(corners[i], corners[i + 1])
                close()
            }, Paint().apply { color = Color.rgb(240, 240, 235) })
        }
        val frame = File(context.filesDir, "frame.png")
        frame.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty(ProcessCameraProvider.FRAME_IMAGE_PROPERTY, frame.path)

        val database = Room.databaseBuilder(context, AppDatabase::class.java, "pdf_scanner_db").build()
        val viewModel = CameraScanViewModel(
            ScanImagePipeline(EdgeDetector(DocumentDetector(context)), PerspectiveTransformer(), ImageProcessor()),
            PreferencesHolder(PreferencesStore(context)),
            DocumentRepository(database.documentDao(), database.pageDao(), DocumentConverter(), PageConverter()),
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { CameraScanScreen(0, { path: String, count: Int? -> captured = path to count }, {}, viewModel) }
        return viewModel
    }

    // Camera callbacks resume on the main looper, which the compose rule alone does not drain.
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @Test
    fun detectsPageAndCaptureHandsSavedJpegToCrop() {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        val viewModel = openCamera()

        // Analysis frames are the photo scaled to 640 on its long side.
        waitFor { viewModel.state.value.detectedCorners != null }
        val found = viewModel.state.value.detectedCorners!!
        val scale = 640f / 1300f
        listOf(found.topLeft, found.topRight, found.bottomRight, found.bottomLeft).forEachIndexed { i, p ->
            assertEquals(corners[2 * i] * scale, p.x, 10f)
            assertEquals(corners[2 * i + 1] * scale, p.y, 10f)
        }

        compose.onNodeWithTag("capture").performClick()
        waitFor { captured != null }
        val (path, pageCount) = captured!!
        val jpeg = File(path)
        assertTrue(jpeg.readBytes().let { it[0] == 0xFF.toByte() && it[1] == 0xD8.toByte() })
        assertEquals(1000, BitmapFactory.decodeFile(path).width)
        assertEquals(1, pageCount)
    }

    @Test
    fun withoutPermissionNothingIsCaptured() {
        val viewModel = openCamera()
        compose.onNodeWithText("The camera permission is needed to scan pages.").assertExists()
        compose.onNodeWithTag("capture").assertIsNotEnabled().performClick()
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(captured)
        assertNull(viewModel.state.value.capturedImagePath)
        assertTrue(File(context.cacheDir, "photos").listFiles().isNullOrEmpty())
    }
}
