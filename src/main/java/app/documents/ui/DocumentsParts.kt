/*
 * Composable pieces of the documents screen. The two bars forward to SelectionBarSurface and
 * MainBanner and invoke the returned composable at once. FolderListContent adds folder filter
 * chips to a lazy list and marks the chip matching the current filter as selected. DocumentCell
 * draws one document card with a move button over it. The per-document callbacks receive the
 * document's id, and the filter chips pass a DocumentFilter.
 */
package app.documents.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DriveFileMove
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.data.FolderItem
import app.model.Document
import app.ui.compose.CardContentLambda
import app.ui.compose.FilterChip
import com.torrerix.pdfscanner.R
import export.DocumentFilter
import export.FolderIdFilter

/** The documents screen's top bar: the selection bar while selecting (delete asks first, through onClassifySelected). */
@Composable
fun DocumentsTopBar(isSelectionMode: Boolean, selectedIds: Set<String>, onClearSelection: () -> Unit, onToggleSelectAll: () -> Unit, onClassifySelected: () -> Unit, allSelected: Boolean) {
    // SelectionBarSurface returns a composable, and the trailing () invokes it inside this
    // composition.
    SelectionBarSurface(isSelectionMode, selectedIds, onClearSelection, onToggleSelectAll, onClassifySelected, allSelected)()
}

/** The main banner, hidden while selecting. */
@Composable
fun DocumentsBottomBar(isSelectionMode: Boolean) {
    // Same pattern: MainBanner returns a composable that is invoked here.
    MainBanner(isSelectionMode)()
}

@Composable
internal fun SelectionTopBarTitle(selectedIds: Set<String>) {
    // The count is the size of selectedIds, filled into the documents_selection_count format
    // string.
    Text(stringResource(R.string.documents_selection_count, selectedIds.size))
}

@Composable
internal fun SelectionNavigationIcon(inSelectionMode: Boolean) {
    // Only the content description changes with the mode; the icon is SelectAll in both cases.
    Icon(Icons.Default.SelectAll, stringResource(if (inSelectionMode) R.string.clear_selection else R.string.select_all))
}

/** Holds the folder filter change the chips hand on. */
class DocumentsActions(val onFilterChanged: (DocumentFilter) -> Unit)

/** The folder chips: all, no folder, one per folder, then manage folders. */
fun LazyListScope.FolderListContent(folders: List<FolderItem>, currentFolderFilter: DocumentFilter?, onFolderSelected: (DocumentFilter) -> Unit, onNavigateToFolders: () -> Unit) {
    /**
     * A null filter counts as All, so the all chip shows as selected before any filter is chosen.
     */
    val filter = currentFolderFilter ?: DocumentFilter.All
    item(key = "filter_all") {
        FilterChip(stringResource(R.string.filter_all), filter is DocumentFilter.All, { onFolderSelected(DocumentFilter.All) })
    }
    /**
     * The no-folder chip receives the filter handler wrapped in DocumentsActions, not as a plain
     * lambda.
     */
    item(key = "filter_unfiled") { FolderOffItem(filter, DocumentsActions(onFolderSelected)) }
    /**
     * Keys are "folder_" plus the folder id, which keeps them apart from the fixed keys. Two
     * folders with the same id would produce duplicate keys, which lazy lists reject.
     */
    items(folders, key = { "folder_" + it.id }) { folder ->
        FilterChip(folder.name, filter is FolderIdFilter && filter.folderId == folder.id, { onFolderSelected(FolderIdFilter(folder.id)) }, icon = Icons.Default.Folder)
    }
    item(key = "manage_folders") {
        // This chip is never shown as selected, because it navigates instead of filtering.
        FilterChip(stringResource(R.string.manage_folders), false, onNavigateToFolders, icon = Icons.Default.Settings)
    }
}

/**
 * One document's cell: the list or grid card (CardContentLambda: tap opens or selects, long press
 * starts selecting, text and share buttons) and, outside selection, the move-to-folder button.
 */
@Composable
internal fun DocumentCell(
    doc: Document, isGridMode: Boolean, isSelectionMode: Boolean, isSelected: Boolean, onClick: (String) -> Unit, onLongClick: (String) -> Unit,
    onOcr: (String) -> Unit, onShare: (String) -> Unit, onMove: (String) -> Unit,
) {
    Box {
        // The arguments are positional; the last one is 1 in grid mode and 0 in list mode. The
        // returned composable is invoked at once.
        CardContentLambda(
            doc.name, doc.thumbnailPath, doc.pageCount, doc.totalSize, doc.updatedAt, { onClick(doc.id) }, Modifier, { onLongClick(doc.id) },
            { onOcr(doc.id) }, { onShare(doc.id) }, isSelectionMode, isSelected, isSelectionMode, if (isGridMode) 1 else 0,
        )()
        // Drawn after the card so it sits above it, aligned to the top-start corner, and left out
        // entirely while selecting.
        if (!isSelectionMode) {
            IconButton(onClick = { onMove(doc.id) }, modifier = Modifier.align(Alignment.TopStart).size(36.dp)) {
                Icon(Icons.Default.DriveFileMove, stringResource(R.string.documents_move_to_folder), Modifier.size(18.dp))
            }
        }
    }
}
