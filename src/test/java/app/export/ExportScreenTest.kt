/*
 * Builds the export screen by hand on a plain activity over a file-backed Room database holding a
 * document with two solid-colour PNG pages. openExport returns the activity and view model once
 * the state lists both pages and a file name, and waitFor idles the main looper on each poll so
 * the jobs posted there run. The tests check that saving writes a two-page PDF named after the
 * document, that sharing starts a chooser around ACTION_SEND with a content URI that reads back as
 * that PDF, and that an empty name brings a toast and leaves no result.
 */
package app.export

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.mapper.DocumentConverter
import app.data.mapper.PageConverter
import app.document.repository.DocumentRepository
import app.document.repository.PreferencesHolder
import app.navigation.NavCallback
import app.scan.ScanStorage
import app.settings.PreferencesStore
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.data.local.db.AppDatabase
import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel
import core.Gate
import java.io.File
import kotlinx.coroutines.runBlocking
import model.FilterType
import org.apache.pdfbox.Loader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The export screen of a stored two-page document. The app's DI chain is not built yet, so the
 * view model gets what app/di/ViewModelFactory (id 3) and SingletonFactory pass it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class)
class ExportScreenTest {
    /**
     * The rule launches no activity; openExport builds one and sets the screen as its content.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val database = Room.databaseBuilder(context, AppDatabase::class.java, "pdf_scanner_db").build()
    private val documents = DocumentRepository(database.documentDao(), database.pageDao(), DocumentConverter(), PageConverter())

    /**
     * Polls for up to 30 s, running pending main-looper work before each check.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    private fun openExport(): Pair<ComponentActivity, ExportViewModel> {
        // The pages are stored in order, red then blue, as page_1.png and page_2.png, each 200 x
        // 300.
        val documentId = runBlocking {
            documents.createDocument("Two pages", "").id.also { id ->
                listOf(Color.RED, Color.BLUE).forEachIndexed { i, color ->
                    val file = File(context.filesDir, "page_${i + 1}.png")
                    val page = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                    file.outputStream().use { page.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    documents.addPage(id, file.path, null, FilterType.ORIGINAL)
                }
            }
        }
        // The view model gets a Gate built over ExportRepositoryImpl and the context, with
        // preferences read through PreferencesHolder.
        val exporter = Gate(ExportRepositoryImpl(context, PreferencesHolder(PreferencesStore(context))), context)
        val viewModel = ExportViewModel(SavedStateHandle(mapOf("documentId" to documentId)), context, documents, exporter, ScanStorage(context))
        val nav = NavHostController(context)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ExportScreen(documentId, NavCallback(nav, 5), NavCallback(nav, 6), viewModel) }
        // A non-empty fileName shows that the view model has filled in the document's name.
        waitFor { viewModel.uiState.value.pages.size == 2 && viewModel.uiState.value.fileName.isNotEmpty() }
        return activity to viewModel
    }

    @Test
    fun twoPagesExportAsPdfOfTwoPages() {
        val (_, viewModel) = openExport()
        // performScrollTo brings the button into view before the click.
        compose.onNodeWithText(context.getString(R.string.btn_save_local)).performScrollTo().performClick()
        waitFor { viewModel.uiState.value.exportResult != null }
        val file = File(viewModel.uiState.value.exportResult!!)
        // The file is named after the document with a .pdf extension.
        assertEquals("Two pages.pdf", file.name)
        // PDFBox opens the file, and use closes it after the page count is checked.
        Loader.loadPDF(file).use { assertEquals(2, it.numberOfPages) }
    }

    @Test
    fun shareHandsOutContentUriInActionSend() {
        val (activity, _) = openExport()
        compose.onNodeWithText(context.getString(R.string.btn_share)).performScrollTo().performClick()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity can take it
        // next.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // The URI must carry the app's FileProvider authority, and reading it through the content
        // resolver must give the two-page PDF.
        assertEquals("com.torrerix.pdfscanner.fileprovider", uri.authority)
        context.contentResolver.openInputStream(uri)!!.use { Loader.loadPDF(it.readBytes()).use { pdf -> assertEquals(2, pdf.numberOfPages) } }
    }

    @Test
    fun emptyFileNameIsRefused() {
        val (_, viewModel) = openExport()
        // The name field is found by its current text, the document's name, and emptied.
        compose.onNodeWithText("Two pages").performTextReplacement("")
        compose.onNodeWithText(context.getString(R.string.btn_save_local)).performScrollTo().performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.export_name_required), ShadowToast.getTextOfLatestToast())
        assertEquals(null, viewModel.uiState.value.exportResult)
        // No file named .pdf exists under scans in filesDir.
        assertFalse(File(context.filesDir, "scans/.pdf").exists())
    }
}
