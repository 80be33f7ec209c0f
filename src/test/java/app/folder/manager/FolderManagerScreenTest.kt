/*
 * Drives the folder manager screen from the real main activity and checks each step against the
 * folder repository taken from the Hilt component. The create helper opens the add dialog,
 * replaces the field's text and confirms; names reads the current folder list once. The single
 * test checks that a blank name and a taken name are refused, then renames the one folder and
 * deletes it.
 */
package app.folder.manager

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.di.HiltSingletonComponent
import app.document.repository.FolderRepository
import com.torrerix.pdfscanner.MainActivity
import com.torrerix.pdfscanner.PdfScannerApp
import com.torrerix.pdfscanner.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FolderManagerScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app get() = rule.activity.application as PdfScannerApp
    private val folders get() = (app.generatedComponent() as HiltSingletonComponent).folderRepositoryProvider.get() as FolderRepository
    /**
     * first() takes one emission, giving a snapshot of the names rather than a live list.
     */
    private fun names() = runBlocking { folders.observeFolders().first().map { it.name } }
    private fun waitShown(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun create(name: String) {
        rule.onNodeWithContentDescription(app.getString(R.string.content_description_add_folder)).performClick()
        // The field is cleared first so the new name replaces any text already in it.
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput(name)
        rule.onNodeWithText(app.getString(R.string.action_create)).performClick()
    }

    @Test
    fun createRenameDeleteAndNameChecks() {
        rule.onNodeWithText(app.getString(R.string.manage_folders)).performClick()
        // A name of only spaces counts as empty: the required-name error shows and nothing is
        // stored.
        create("   ")
        waitShown(app.getString(R.string.error_folder_name_required))
        assertEquals(emptyList<String>(), names())

        create("Work")
        waitShown("Work")
        create("Work")
        waitShown(app.getString(R.string.error_folder_name_taken))
        // Cancel dismisses the dialog still showing the taken-name error, and one Work folder
        // remains.
        rule.onNodeWithText(app.getString(R.string.dialog_delete_cancel)).performClick()
        assertEquals(listOf("Work"), names())

        // The row's first button renames, the second deletes.
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasText("Work")))[0].performClick()
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("Taxes")
        rule.onNodeWithText(app.getString(R.string.action_rename)).performClick()
        waitShown("Taxes")
        assertEquals(listOf("Taxes"), names())

        // The second button beside Taxes deletes; the dialog's delete button confirms, and the
        // wait ends once the list is empty.
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasText("Taxes")))[1].performClick()
        rule.onNodeWithText(app.getString(R.string.delete)).performClick()
        rule.waitUntil(10_000) { names().isEmpty() }
    }
}
