/*
 * Drives the documents list inside the real main activity with the compose rule, seeding data
 * straight through the repositories taken from the app's Hilt component. Helpers store documents,
 * either moved into a folder or given one PNG page, and wait up to 10 s for a text to appear or
 * disappear. The tests cover search and the empty-filtered message, the folder chip filter,
 * deleting a selection after confirming, moving into a newly created folder, the first page's
 * thumbnail reaching the image loader's memory cache, and grid labels that fit on one line.
 */
package app.documents.ui

import android.graphics.Bitmap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import app.di.HiltSingletonComponent
import app.document.repository.DocumentRepository
import app.document.repository.FolderRepository
import androidx.compose.ui.text.TextLayoutResult
import coil.imageLoader
import com.torrerix.pdfscanner.MainActivity
import com.torrerix.pdfscanner.PdfScannerApp
import com.torrerix.pdfscanner.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.FilterType
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class DocumentsScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * These getters read through the rule's activity on every use, because the rule launches the
     * activity only after the test object has been built.
     */
    private val app get() = rule.activity.application as PdfScannerApp
    private val component get() = app.generatedComponent() as HiltSingletonComponent
    private val documents get() = component.documentRepositoryProvider.get() as DocumentRepository
    private val folders get() = component.folderRepositoryProvider.get() as FolderRepository

    /**
     * The document is moved, with timestamp 0, only when a folder id is given; the stored document
     * is returned either way.
     */
    private fun store(name: String, folderId: String? = null) = runBlocking {
        documents.createDocument(name, "").also { if (folderId != null) documents.moveDocument(folderId, 0L, it.id) }
    }
    /** Stores a document with one page; returns the page's path. */
    private fun storeWithPage(name: String) = runBlocking {
        // The page is a blank 60 x 80 PNG written under filesDir and named after the document.
        val page = File(app.filesDir, "$name.png")
        page.outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        documents.addPage(store(name).id, page.path, null, FilterType.ORIGINAL)
        page.path
    }
    /**
     * Matches any node carrying the text, so text typed into the search field counts as well.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitShown(text: String) = rule.waitUntil(10_000) { shows(text) }
    private fun waitGone(text: String) = rule.waitUntil(10_000) { !shows(text) }

    @Test
    fun listSearchEmptyStateAndFolderChip() {
        val bills = runBlocking { folders.createFolder("Bills") }
        store("Receipt March"); store("Invoice April", bills.id)
        waitShown("Receipt March"); waitShown("Invoice April")

        rule.onNode(hasSetTextAction()).performTextInput("march")
        waitGone("Invoice April")
        rule.onNodeWithText("Receipt March").assertIsDisplayed()
        // Typed text is added to what is already there, so the query becomes marchzzz and the list
        // shows the empty-filtered message.
        rule.onNode(hasSetTextAction()).performTextInput("zzz")
        waitShown(app.getString(R.string.empty_filtered))

        // Clearing the query brings back both documents before the chip is tried.
        rule.onNode(hasSetTextAction()).performTextClearance()
        waitShown("Invoice April")
        // The Bills chip narrows the list to documents in that folder, hiding Receipt March.
        rule.onNodeWithText("Bills").performClick()
        waitGone("Receipt March")
        rule.onNodeWithText("Invoice April").assertIsDisplayed()
    }

    @Test
    fun deleteSelectedAfterConfirming() {
        store("Receipt March"); store("Invoice April")
        waitShown("Receipt March"); waitShown("Invoice April")
        // The long click starts selection, and the plain click then adds the second document to
        // it.
        rule.onNodeWithText("Receipt March").performTouchInput { longClick() }
        rule.onNodeWithText("Invoice April").performClick()
        rule.onNodeWithContentDescription(app.getString(R.string.documents_selection_delete)).performClick()
        // The confirm dialog's button uses the platform's ok string.
        rule.onNodeWithText(app.getString(android.R.string.ok)).performClick()
        waitGone("Receipt March"); waitGone("Invoice April")
        assertEquals(0, runBlocking { documents.observeDocuments().first().size })
    }

    @Test
    fun moveToANewFolderShowsItUnderThatChip() {
        val doc = store("Receipt March")
        waitShown("Receipt March")
        rule.onNodeWithContentDescription(app.getString(R.string.documents_move_to_folder)).performClick()
        waitShown(app.getString(R.string.dialog_create_folder_title))
        // This opens the name dialog; onLast picks the last text field, the dialog's rather than
        // the search field.
        rule.onNodeWithText(app.getString(R.string.dialog_create_folder_title)).performClick()
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("Trips")
        rule.onNodeWithText(app.getString(R.string.action_create)).performClick()
        waitShown("Trips")
        rule.onNodeWithText("Trips").performClick()
        rule.onNodeWithText("Receipt March").assertIsDisplayed()
        // single fails unless exactly one folder is named Trips, and the document's folderId must
        // equal its id.
        val trips = runBlocking { folders.observeFolders().first().single { it.name == "Trips" } }
        assertEquals(trips.id, runBlocking { documents.getDocument(doc.id)!!.folderId })
    }

    @Test
    fun listShowsTheFirstPageAsThumbnail() {
        val page = storeWithPage("Receipt March")
        waitShown("Receipt March")
        // A cache key starting with the page's path shows that the image loader has loaded that
        // page for the list.
        rule.waitUntil(10_000) { app.imageLoader.memoryCache!!.keys.any { it.key.startsWith(page) } }
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun gridShowsEachNameAndPageCountOnOneLine() {
        storeWithPage("Receipt March"); storeWithPage("Invoice April")
        waitShown("Receipt March")
        // The second node with the Tab role is taken as the grid option; the grid description text
        // appearing confirms the switch.
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))[1].performClick()
        waitShown(app.getString(R.string.layout_grid_desc))
        for (text in listOf("Receipt March", "Invoice April")) assertReadable(rule.onNodeWithText(text).fetchSemanticsNode())
        // Each document has one page, so each count label starts with "1 pages · ", and exactly
        // two labels are expected.
        val counts = rule.onAllNodesWithText("1 pages · ", substring = true).fetchSemanticsNodes()
        assertEquals(2, counts.size)
        counts.forEach(::assertReadable)
    }

    /**
     * The GetTextLayoutResult action fills the list with the node's text layout, and exactly one
     * layout is expected.
     */
    private fun assertReadable(node: androidx.compose.ui.semantics.SemanticsNode) {
        val layouts = mutableListOf<TextLayoutResult>()
        node.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        // Whole, on one line: not wrapped, not cut short.
        assertTrue(layouts.single().lineCount == 1 && !layouts.single().isLineEllipsized(0))
    }
}
