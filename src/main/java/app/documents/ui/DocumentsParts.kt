package app.documents.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.DriveFileMove
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FolderOff
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.FolderItem
import app.model.Document
import app.scan.ScanStorage
import app.theme.Spacing
import com.torrerix.pdfscanner.R
import export.DocumentFilter
import export.FolderIdFilter

/** The documents screen's top bar: the selection bar while selecting (delete asks first, through onClassifySelected). */
@Composable
fun DocumentsTopBar(isSelectionMode: Boolean, selectedIds: Set<String>, onClearSelection: () -> Unit, onToggleSelectAll: () -> Unit, onClassifySelected: () -> Unit, allSelected: Boolean) {
    SelectionBarSurface(isSelectionMode, selectedIds, onClearSelection, onToggleSelectAll, onClassifySelected, allSelected)()
}

/** The main banner, hidden while selecting. */
@Composable
fun DocumentsBottomBar(isSelectionMode: Boolean) {
    MainBanner(isSelectionMode)()
}

@Composable
internal fun SelectionTopBarTitle(selectedIds: Set<String>) {
    Text(stringResource(R.string.documents_selection_count, selectedIds.size))
}

@Composable
internal fun SelectionNavigationIcon(inSelectionMode: Boolean) {
    Icon(Icons.Default.SelectAll, stringResource(if (inSelectionMode) R.string.clear_selection else R.string.select_all))
}

/** Title and summary, search field, sort menu, select button and list/grid switch. */
@Composable
fun DocumentsToolbar(
    searchQuery: String, onSearchQueryChange: (String) -> Unit, sortOption: Int, onSortChange: (Int) -> Unit,
    isGridMode: Boolean, onToggleViewMode: () -> Unit, totalCount: Int, totalSizeBytes: Long, summaryText: String,
    isSelectionMode: Boolean, onEnterSelectionMode: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = Spacing.space16)) {
        Text(stringResource(R.string.files_title), style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold))
        Text(summaryText, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        OutlinedTextField(
            value = searchQuery, onValueChange = onSearchQueryChange, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(50),
            placeholder = { Text(stringResource(R.string.search_hint)) }, leadingIcon = { Icon(Icons.Default.Search, null) },
            trailingIcon = if (searchQuery.isNotEmpty()) { { IconButton(onClick = { onSearchQueryChange("") }) { Icon(Icons.Default.Clear, null) } } } else null,
            singleLine = true,
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // Index 0 newest first, 1 oldest first, 2 name A to Z.
            val sortOptions = listOf(stringResource(R.string.sort_date_desc), stringResource(R.string.sort_date_asc), stringResource(R.string.sort_name_asc))
            val expanded = remember { mutableStateOf(false) }
            Box {
                TextButton(onClick = { expanded.value = true }) {
                    Icon(Icons.Default.Sort, null)
                    Text(sortOptions.getOrElse(sortOption) { "" })
                }
                DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                    sortOptions.forEachIndexed { index, label ->
                        DropdownMenuItem(text = { Text(label) }, onClick = { expanded.value = false; onSortChange(index) })
                    }
                }
            }
            Row {
                IconButton(onClick = onEnterSelectionMode, enabled = !isSelectionMode && totalCount > 0) {
                    Icon(Icons.Default.Checklist, stringResource(R.string.selection_mode))
                }
                IconButton(onClick = onToggleViewMode) {
                    if (isGridMode) Icon(Icons.Default.ViewList, stringResource(R.string.layout_list_desc))
                    else Icon(Icons.Default.GridView, stringResource(R.string.layout_grid_desc))
                }
            }
        }
    }
}

/** The folder chips: all, no folder, one per folder, then manage folders. */
fun LazyListScope.FolderListContent(folders: List<FolderItem>, currentFolderFilter: DocumentFilter?, onFolderSelected: (DocumentFilter) -> Unit, onNavigateToFolders: () -> Unit) {
    item(key = "filter_all") {
        FilterChip(selected = currentFolderFilter == null || currentFolderFilter is DocumentFilter.All, onClick = { onFolderSelected(DocumentFilter.All) }, label = { Text(stringResource(R.string.filter_all)) })
    }
    item(key = "filter_unfiled") {
        FilterChip(selected = currentFolderFilter is DocumentFilter.NoFolder, onClick = { onFolderSelected(DocumentFilter.NoFolder) }, label = { Text(stringResource(R.string.no_folder)) }, leadingIcon = { Icon(Icons.Default.FolderOff, null) })
    }
    items(folders, key = { "folder_" + it.id }) { folder ->
        FilterChip(selected = currentFolderFilter is FolderIdFilter && currentFolderFilter.folderId == folder.id, onClick = { onFolderSelected(FolderIdFilter(folder.id)) }, label = { Text(folder.name) }, leadingIcon = { Icon(Icons.Default.Folder, null) })
    }
    item(key = "manage_folders") {
        FilterChip(selected = false, onClick = onNavigateToFolders, label = { Text(stringResource(R.string.manage_folders)) }, leadingIcon = { Icon(Icons.Default.Settings, null) })
    }
}

/** The documents as a list or a two-column grid; a tap opens or selects, a long press starts selecting. */
@Composable
fun DocumentsList(
    documents: List<Document>, isGridMode: Boolean, isSelectionMode: Boolean, selectedIds: Set<String>,
    onDocumentClick: (String) -> Unit, onDocumentLongClick: (String) -> Unit, onClassifyDocument: (String) -> Unit,
    onShareDocument: (String) -> Unit, onOpenFolderPicker: (String) -> Unit,
) {
    val padding = PaddingValues(start = Spacing.space16, top = Spacing.space2, end = Spacing.space16, bottom = 96.dp)
    val card: @Composable (Document) -> Unit = { doc ->
        DocumentCard(doc, isSelectionMode, doc.id in selectedIds, onDocumentClick, onDocumentLongClick, onClassifyDocument, onShareDocument, onOpenFolderPicker)
    }
    if (isGridMode) {
        LazyVerticalGrid(GridCells.Fixed(2), contentPadding = padding, verticalArrangement = Arrangement.spacedBy(Spacing.space12), horizontalArrangement = Arrangement.spacedBy(Spacing.space12)) {
            items(documents, key = { it.id }) { card(it) }
        }
    } else {
        LazyColumn(contentPadding = padding, verticalArrangement = Arrangement.spacedBy(Spacing.space12)) {
            items(documents, key = { it.id }) { card(it) }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DocumentCard(
    doc: Document, isSelectionMode: Boolean, isSelected: Boolean, onClick: (String) -> Unit, onLongClick: (String) -> Unit,
    onOcr: (String) -> Unit, onShare: (String) -> Unit, onMove: (String) -> Unit,
) {
    Card(Modifier.fillMaxWidth().combinedClickable(onClick = { onClick(doc.id) }, onLongClick = { onLongClick(doc.id) })) {
        Row(Modifier.padding(Spacing.space8), verticalAlignment = Alignment.CenterVertically) {
            if (isSelectionMode) Checkbox(checked = isSelected, onCheckedChange = { onClick(doc.id) })
            Column(Modifier.weight(1f)) {
                Text(doc.name, style = MaterialTheme.typography.titleMedium, maxLines = 1)
                Text(stringResource(R.string.documents_item_summary, doc.pageCount, ScanStorage.formatSize(doc.totalSize)), style = MaterialTheme.typography.bodySmall)
            }
            if (!isSelectionMode) {
                IconButton(onClick = { onMove(doc.id) }) { Icon(Icons.Default.DriveFileMove, stringResource(R.string.documents_move_to_folder)) }
                IconButton(onClick = { onOcr(doc.id) }) { Icon(Icons.Default.TextFields, stringResource(R.string.documents_ocr)) }
                IconButton(onClick = { onShare(doc.id) }) { Icon(Icons.Default.Share, stringResource(R.string.action_share)) }
            }
        }
    }
}
