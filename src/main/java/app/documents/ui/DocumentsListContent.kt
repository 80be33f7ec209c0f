/*
 * Bundles a snapshot of the documents screen's state and callbacks into a composable function
 * object. Its invoke passes every field, unchanged and under the same name, to
 * DocumentsScreens.DocumentsScaffold. The values are fixed at construction, so showing new data
 * means building a new instance. Nothing here reads, checks or changes them.
 */
package app.documents.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import app.ads.AdUiCallbacks
import app.navigation.NavCallback
import app.navigation.NavHandler
import app.ui.compose.ScreenContentLambda2
import export.DocumentFilter

internal class DocumentsListContent(
    val searchQuery: String,
    val sortOrder: Int,
    val hasFilter: Boolean,
    val documents: List<Document>,
    val pageCount: Int,
    val timestamp: Long,
    val isSelectionMode: Boolean,
    val selectedIds: Set<String>,
    val title: String?,
    val folders: List<FolderUi>,
    val folderFilter: DocumentFilter,
    val snackbarHostState: SnackbarHostState,    val onBack: () -> Unit,
    val onSearch: (Boolean) -> Unit,
    val onItemClick: (String) -> Unit,
    val listState: NavHandler,
    val gridState: NavCallback,
    val detailListState: NavHandler,
    val detailGridState: NavCallback,
    val viewState: AdUiCallbacks,
    val selectionState: ScreenContentLambda2,
    val onLongClick: (String) -> Unit,
    val onMoveClick: (String) -> Unit,
    val onCopyClick: (String) -> Unit,
    val menu: () -> Unit,
    val onRefresh: (String) -> Unit,
    val onOpenFolder: (FolderUi) -> Unit,
    val onMoveSelected: () -> Unit,
) : @Composable () -> Unit {
    /**
     * This class does no work of its own: all layout and event handling happen in
     * DocumentsScaffold. A parameter added to the scaffold must also be added to this constructor
     * and forwarded here.
     */
    @Composable
    override fun invoke() {
        DocumentsScreens.DocumentsScaffold(
            searchQuery = searchQuery,
            sortOrder = sortOrder,
            hasFilter = hasFilter,
            documents = documents,
            pageCount = pageCount,
            timestamp = timestamp,
            isSelectionMode = isSelectionMode,
            selectedIds = selectedIds,
            title = title,
            folders = folders,
            folderFilter = folderFilter,
            snackbarHostState = snackbarHostState,
            onBack = onBack,
            onSearch = onSearch,
            onItemClick = onItemClick,
            listState = listState,
            gridState = gridState,
            detailListState = detailListState,
            detailGridState = detailGridState,
            viewState = viewState,
            selectionState = selectionState,
            onLongClick = onLongClick,
            onMoveClick = onMoveClick,
            onCopyClick = onCopyClick,
            menu = menu,
            onRefresh = onRefresh,
            onOpenFolder = onOpenFolder,
            onMoveSelected = onMoveSelected,
        )
    }
}
