/*
 * Stores a one-page document rendered from text lines in a real Room database, then drives
 * OcrResultScreen inside a Robolectric ComponentActivity to check what the screen shows.
 * openOcrResult is the shared setup for every test. It draws the page, saves it as a PNG, inserts
 * the document and its page, and builds OcrResultViewModel with the document id in its
 * SavedStateHandle. It then sets the screen as content and pumps the main looper until the view
 * model's progress is non-null. Each test then asserts on text nodes or chip bounds, and the
 * search test first changes the query through the returned view model.
 */
package app.ocr

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.mapper.DocumentConverter
import app.data.mapper.PageConverter
import app.document.repository.DocumentRepository
import app.document.repository.OcrRepository
import app.document.repository.ScanImagePipeline
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.data.local.db.AppDatabase
import com.torrerix.pdfscanner.data.scanner.DocumentDetector
import com.torrerix.pdfscanner.data.scanner.EdgeDetector
import com.torrerix.pdfscanner.data.scanner.ImageProcessor
import com.torrerix.pdfscanner.data.scanner.OcrProcessor
import com.torrerix.pdfscanner.data.scanner.PerspectiveTransformer
import com.torrerix.pdfscanner.ui.screen.ocr.OcrResultViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import model.FilterType
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The OCR result of a stored document. The app's DI chain is not built yet, so the view model gets
 * the repositories built as app/di/SingletonFactory builds them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class, qualifiers = "w360dp-h800dp-xhdpi")
class OcrResultScreenTest {
    /**
     * The empty rule owns no activity; its finders reach the composition that setContent installs
     * in the Robolectric-built ComponentActivity below.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val database = Room.databaseBuilder(context, AppDatabase::class.java, "pdf_scanner_db").build()
    /**
     * Both the inserts in openOcrResult and the view model use this one repository over the same
     * database, so the view model can find the stored document by id.
     */
    private val documents = DocumentRepository(database.documentDao(), database.pageDao(), DocumentConverter(), PageConverter())

    /** Stores a document whose one page shows [lines] printed in black on white, and opens its OCR result. */
    private fun openOcrResult(vararg lines: String): OcrResultViewModel {
        // The height is 120 px of margin plus 100 px per line: two lines give 1000 x 320, and no
        // lines give a blank 1000 x 120 white page.
        val page = Bitmap.createBitmap(1000, 120 + 100 * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(page)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK; textSize = 56f; isAntiAlias = true }
        // Line i has its baseline at y = 120 + 100·i and starts 40 px from the left, so 56 px text
        // never overlaps the next line.
        lines.forEachIndexed { i, line -> canvas.drawText(line, 40f, 120f + 100 * i, paint) }
        val file = File(context.filesDir, "page_1.png")
        file.outputStream().use { page.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // runBlocking makes the inserts finish before the view model exists; `also` runs addPage
        // with the new id and still yields that id.
        val documentId = runBlocking {
            documents.createDocument("Receipt", "").id.also { documents.addPage(it, file.path, null, FilterType.ORIGINAL) }
        }
        val pipeline = ScanImagePipeline(EdgeDetector(DocumentDetector(context)), PerspectiveTransformer(), ImageProcessor())
        // The same id goes into the SavedStateHandle under "documentId" and, below, to
        // OcrResultScreen itself.
        val viewModel = OcrResultViewModel(SavedStateHandle(mapOf("documentId" to documentId)), documents, OcrRepository(OcrProcessor(context)), pipeline)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            OcrResultScreen(documentId, {}, viewModel)
        }
        // Recognition hands its result to the main thread, as in the running app.
        val deadline = System.currentTimeMillis() + 60_000
        // progress stays null until recognition reports. The loop drains the main looper every 20
        // ms and gives up after 60 s, so a recognition that never reports leaves progress null for
        // the assertions that follow.
        while (viewModel.state.value.progress == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return viewModel
    }

    @Test
    fun showsThePrintedWords() {
        // A substring match lets the node carry more text than the drawn line.
        openOcrResult("Invoice total due today")
        compose.onNodeWithText("Invoice total due today", substring = true).assertExists()
    }

    @Test
    fun blankPageShowsTheEmptyMessage() {
        // With no lines the page is plain white, so recognition has nothing to find.
        openOcrResult()
        compose.onNodeWithText(context.getString(R.string.ocr_empty_message)).assertExists()
    }

    @Test
    fun searchKeepsOnlyMatchingLines() {
        val viewModel = openOcrResult("Invoice total due today", "Thank you for shopping")
        // The lowercase query must still keep the capitalised "Thank you for shopping" line, so
        // the filtering ignores case.
        viewModel.updateSearchQuery("thank")
        compose.onNodeWithText("Thank you for shopping").assertExists()
        // The other line must be gone entirely, not just moved.
        compose.onNodeWithText("Invoice", substring = true).assertDoesNotExist()
    }

    @Test
    fun confidenceLineAndLanguageChipsFitAPhone() {
        val viewModel = openOcrResult("Invoice total due today")
        // The percentage truncates: an averageConfidence of 0.938 gives 93.8, shown as 93.
        val percent = (viewModel.state.value.progress!!.averageConfidence * 100).toInt()
        compose.onNodeWithText("confidence: $percent%", substring = true, ignoreCase = true).assertExists()
        // The four chips stand side by side in one line each: same top and height, all inside the screen.
        val english = compose.onNodeWithText(context.getString(R.string.ocr_language_en)).getBoundsInRoot()
        val screen = compose.onRoot().getBoundsInRoot()
        for (label in listOf(R.string.ocr_language_zh, R.string.ocr_language_ja, R.string.ocr_language_ko)) {
            val chip = compose.onNodeWithText(context.getString(label)).getBoundsInRoot()
            // An equal top puts the chip in the same row as English, and an equal height shows its
            // label did not wrap onto a second line.
            assertTrue("$chip vs $english", chip.top == english.top && chip.bottom - chip.top == english.bottom - english.top)
            // The chip's right edge must stay within the root's width on the 360dp screen.
            assertTrue("$chip past $screen", chip.right <= screen.right)
        }
    }
}
