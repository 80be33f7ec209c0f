/*
 * Robolectric Compose tests store a three-page document in Room, build MultiPageViewModel by hand
 * and set MultiPageScreen as the content of a fresh activity. They then drive the screen by its
 * visible texts. Each test starts with openMultiPage, which returns the document id and view model
 * only after the view model lists all three pages. The export callback appends to a list, so the
 * save test can see what Export received. waitFor idles the main looper inside Compose's waitUntil
 * so that main-thread work can complete between checks.
 */
package ui.multipage

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.mapper.DocumentConverter
import app.data.mapper.PageConverter
import app.document.repository.DocumentRepository
import app.multipage.MultiPageDependency
import app.navigation.DocumentIdNavigation
import app.navigation.NavCallback
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.data.local.db.AppDatabase
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import model.FilterType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The multi-page screen of a stored three-page document. The app's DI chain is not built yet, so
 * the view model gets what app/di/ViewModelFactory (id 5) passes it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class)
class MultiPageScreenTest {
    /**
     * The empty rule owns no activity; content is set later on a Robolectric activity.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val database = Room.databaseBuilder(context, AppDatabase::class.java, "pdf_scanner_db").build()
    private val documents = DocumentRepository(database.documentDao(), database.pageDao(), DocumentConverter(), PageConverter())
    private val exported = mutableListOf<Any>()

    /**
     * waitUntil throws ComposeTimeoutException if the condition stays false for 30 s.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    private fun openMultiPage(): Pair<String, MultiPageViewModel> {
        val documentId = runBlocking {
            documents.createDocument("Three pages", "").id.also { id ->
                listOf(Color.RED, Color.GREEN, Color.BLUE).forEachIndexed { i, color ->
                    val file = File(context.filesDir, "page_${i + 1}.png")
                    // Each page is a solid 60×80 PNG saved as page_1 to page_3; the delete test
                    // checks these file names.
                    Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                        .let { b -> file.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) } }
                    documents.addPage(id, file.path, null, FilterType.ORIGINAL)
                }
            }
        }
        // The view model reads the document id from the "documentId" key of the saved state.
        val viewModel = MultiPageViewModel(SavedStateHandle(mapOf("documentId" to documentId)), documents, MultiPageDependency(9))
        val nav = NavHostController(context)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // The export callback records whatever the screen passes on.
            MultiPageScreen(documentId, { exported += it }, DocumentIdNavigation(nav), NavCallback(nav, 4), viewModel)
        }
        waitFor { viewModel.state.value.pages.size == 3 }
        return documentId to viewModel
    }

    @Test
    fun deletingTheMiddleOfThreePagesLeavesTwo() {
        val (documentId, viewModel) = openMultiPage()
        // The third thumbnail's label is present before the delete.
        compose.onNodeWithText("03").assertExists()
        compose.onNodeWithText("02").performTouchInput { longClick() }
        compose.onNodeWithText("Delete").performClick()
        // Long-pressing the second page opens a menu with Delete, and the string-resource button
        // then confirms it.
        compose.onNodeWithText(context.getString(R.string.delete)).performClick()
        // The page goes first, then the document's count and size are recounted.
        waitFor { viewModel.state.value.pages.size == 2 && runBlocking { documents.getDocument(documentId) }!!.pageCount == 2 }
        // Only the middle page's file is gone, and the order of the rest is kept.
        assertEquals(listOf("page_1.png", "page_3.png"), viewModel.state.value.pages.map { File(it.imagePath).name })
        compose.onNodeWithText("03").assertDoesNotExist()
        // A page added afterwards (as the crop screen's save adds it) joins with a number of its own.
        runBlocking { documents.addPage(documentId, File(context.filesDir, "page_1.png").path, null, FilterType.ORIGINAL) }
        waitFor { viewModel.state.value.pages.size == 3 }
        // Surviving pages keep numbers 1 and 3, and the new page gets 4 rather than reusing 2.
        assertEquals(listOf(1, 3, 4), viewModel.state.value.pages.map { it.pageNumber })
    }

    @Test
    fun tappingAThumbnailSelectsItsPage() {
        val (_, viewModel) = openMultiPage()
        compose.onNodeWithText("03").performClick()
        // The selected index is zero-based, so tapping "03" selects index 2.
        waitFor { viewModel.state.value.selectedPageIndex == 2 }
    }

    @Test
    fun saveRenamesTheDocumentAndOpensExport() {
        val (documentId, _) = openMultiPage()
        compose.onNodeWithText("Save").performClick()
        // Matching both the text and an edit action targets the name field rather than a label
        // showing the same name.
        compose.onNode(hasText("Three pages") and hasSetTextAction()).performTextReplacement("Receipts")
        compose.onNodeWithText(context.getString(R.string.done)).performClick()
        // With no ad the 1.5 s timeout opens Export.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        waitFor { exported.isNotEmpty() }
        // Export is opened exactly once, with the document id.
        assertEquals(listOf<Any>(documentId), exported)
        // The new name is persisted to the stored document, not only shown on screen.
        waitFor { runBlocking { documents.getDocument(documentId) }!!.name == "Receipts" }
    }
}
