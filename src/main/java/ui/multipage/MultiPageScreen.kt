/*
 * Shows a multi-page document screen: it collects the ViewModel's state, keeps remembered flags
 * for four dialogs, and fills a Scaffold with the lambda that MultiPageContent returns. The
 * content gets the shared MutableStates and raises them, and this function reacts on the next
 * composition by showing the matching dialog. Deleting reads the (index, page) pair in
 * pageToDelete and launches DeletePageCoroutine in the ViewModel's scope. Saving copies the
 * document name into an editable field before the rename dialog opens. PageStrip lays out page
 * thumbnails in a lazy horizontal row.
 */
package ui.multipage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.material3.TextButton
import app.data.DocumentItem
import app.ui.export.OutlinedFieldContent
import app.navigation.DocumentIdNavigation
import app.navigation.NavCallback
import app.theme.Spacing
import app.ui.export.LayoutOption
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel

@Composable
fun MultiPageScreen(
    documentId: String,
    navSetup: (Any) -> Unit,
    documentIdNavigation: DocumentIdNavigation,
    navCallback: NavCallback,
    model: MultiPageViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The State object itself, not its value, is handed to MultiPageContent and
    // renameAndExportAction, so each reads the latest state when it runs rather than a snapshot
    // from this composition.
    val state = model.state.collectAsState()

    // Plain remember keeps these only across recompositions; they reset if the screen leaves
    // composition.
    var isDialogOpen by remember { mutableStateOf(false) }
    var dialogText by remember { mutableStateOf("") }

    // OK, Cancel and outside dismissal all just close this dialog.
    if (isDialogOpen) {
        AlertDialog(
            onDismissRequest = { isDialogOpen = false },
            confirmButton = {
                Button(onClick = { isDialogOpen = false }) {
                    Text(stringResource(R.string.ok))
                }
            },
            dismissButton = {
                Button(onClick = { isDialogOpen = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.multi_page)) },
            text = { Text(dialogText) }
        )
    }

    var isSheetOpen by remember { mutableStateOf(false) }
    var selectedLayout by remember { mutableStateOf<LayoutOption?>(null) }

    // The dialog needs both flags. Cancel and dismissal clear both, while Export clears only
    // isSheetOpen, so the chosen layout stays in selectedLayout afterwards.
    if (isSheetOpen && selectedLayout != null) {
        AlertDialog(
            onDismissRequest = { selectedLayout = null; isSheetOpen = false },
            confirmButton = {
                Button(onClick = {
                    isSheetOpen = false
                }) {
                    Text(stringResource(R.string.export))
                }
            },
            dismissButton = {
                Button(onClick = { selectedLayout = null; isSheetOpen = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.export)) },
            text = { ExportOptions(selectedLayout = selectedLayout!!, onLayoutChange = { selectedLayout = it }) }
        )
    }

    // The page to delete (index and page) and the delete confirmation.
    val pageToDelete = remember { mutableStateOf<Any?>(null) }
    // This flag only opens and closes the dialog; which page goes is read from pageToDelete when
    // the confirm button runs deletePageAction.
    val deleteDialog = remember { mutableStateOf(false) }
    if (deleteDialog.value) {
        AlertDialog(
            onDismissRequest = { deleteDialog.value = false },
            confirmButton = { TextButton(onClick = { deletePageAction(model, pageToDelete, deleteDialog) }) { ButtonLabelRenderer(2) } },
            dismissButton = { TextButton(onClick = { deleteDialog.value = false }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.delete_page_2)) },
        )
    }

    // Save raises pendingSave; the rename dialog opens seeded with the document's name.
    val pendingSave = remember { mutableStateOf(false) }
    val moreMenu = remember { mutableStateOf(false) }
    val editedFileName = remember { mutableStateOf("") }
    val renameDialog = remember { mutableStateOf(false) }
    // Resetting pendingSave first makes this a one-time handoff: the name is copied once, so later
    // recompositions don't overwrite what the user types in the rename field.
    if (pendingSave.value) {
        pendingSave.value = false
        editedFileName.value = state.value.documentName
        renameDialog.value = true
    }
    if (renameDialog.value) {
        AlertDialog(
            onDismissRequest = { renameDialog.value = false },
            confirmButton = {
                TextButton(onClick = { renameAndExportAction(model, context, { navSetup(it) }, editedFileName, renameDialog, state) }) {
                    ButtonLabelRenderer(1)
                }
            },
            dismissButton = { TextButton(onClick = { renameDialog.value = false }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.action_rename)) },
            text = { OutlinedFieldContent(editedFileName) },
        )
    }

    // Zero content insets and no top or bottom bar mean the paddingValues handed on are zero; the
    // content composable is obtained from MultiPageContent and invoked with them.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        content = { paddingValues ->
            MultiPageContent(
                navCallback,
                state,
                pageToDelete,
                deleteDialog,
                pendingSave,
                moreMenu,
                documentIdNavigation,
                model,
            )(paddingValues)
        }
    )
}

/**
 * Each composed item draws its page's thumbnail (PageListItemContent). Items are built lazily, so
 * only composed indices are visited, not every page up front.
 */
@Composable
fun PageStrip(
    pages: List<DocumentItem>,
    selectedIndex: Int,
    onPageSelected: (Int) -> Unit,
    onDelete: (Int, DocumentItem) -> Unit
) {
    // Remembered so the row keeps its scroll position across recompositions.
    val listState = rememberLazyListState()
    LazyRow(
        state = listState,
        contentPadding = PaddingValues(horizontal = Spacing.space16),
        horizontalArrangement = Arrangement.spacedBy(Spacing.space8)
    ) {
        // Items are keyed by position only, so removing a page shifts later pages into earlier
        // slots; each slot calls the lambda from PageListItemContent with its LazyItemScope and
        // index.
        items(pages.size) { index ->
            PageListItemContent(pages, selectedIndex, onPageSelected, onDelete)(this, index)
        }
    }
}

/** The delete confirmation: deletes the page held as (index, page) in pageToDelete, then closes. */
private fun deletePageAction(model: MultiPageViewModel, pageToDelete: MutableState<Any?>, deleteDialog: MutableState<Boolean>) {
    // pageToDelete must hold null or a Pair whose second element is the DocumentItem; null gives a
    // null page and skips the delete, while any other type fails the cast.
    val page = (pageToDelete.value as Pair<*, *>?)?.second as DocumentItem?
    if (page != null) {
        // Launching in the ViewModel's scope lets the delete keep running after the dialog leaves
        // composition, tied instead to the ViewModel's lifetime.
        model.viewModelScope.launch(block = DeletePageCoroutine(model, page.id))
    }
    // The dialog closes and the selection clears even when no page was set.
    deleteDialog.value = false
    pageToDelete.value = null
}
