/*
 * Builds the documents screen's Ready state from the view model's flows in combined stages and
 * writes each result to _uiState, suspending for as long as it collects.
 */
package app.documents.ui

import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import kotlinx.coroutines.flow.combine

suspend fun DocumentsStateLoader(viewModel: DocumentsViewModel) {
    // combine has typed overloads for at most five flows, so the other inputs are joined in later
    // stages.
    val displayed = combine(
        viewModel.pagedDocuments,
        viewModel.searchQuery,
        viewModel.sortIndex,
        viewModel.isGridView,
        viewModel.selectedIds,
    ) { documents, query, sortIndex, isGridView, selectedIds ->
        // Sorted as the labels say: 0 newest first, 1 oldest first, 2 name A to Z.
        val sorted = when (sortIndex) {
            0 -> documents.sortedByDescending { it.updatedAt }
            1 -> documents.sortedBy { it.updatedAt }
            else -> documents.sortedBy { it.name.lowercase() }
        }
        // Selection mode is on whenever any id is selected; the view model's own flag is OR-ed in
        // at the next stage.
        DisplayedState(sorted, query, sortIndex, isGridView, selectedIds.isNotEmpty(), selectedIds)
    }
    // The count and size in the header are over all documents, whatever the search or filter.
    val withFolders = combine(displayed, viewModel.folders, viewModel.documents, viewModel.isSelectionMode) { state, folders, all, selecting ->
        state.copy(isSelectionMode = selecting || state.isSelectionMode) to (folders to all)
    }
    val ready = combine(withFolders, viewModel.folderFilter) { (state, foldersAndAll), folderFilter ->
        val (folders, all) = foldersAndAll
        // The sharing fields start empty here and are filled in by the last stage.
        Ready(
            documents = state.documents,
            totalCount = all.size,
            totalSizeBytes = all.sumOf { it.totalSize },
            searchQuery = state.searchQuery,
            sortIndex = state.sortIndex,
            isGridView = state.isGridView,
            folders = folders,
            folderFilter = folderFilter,
            isSelectionMode = state.isSelectionMode,
            selectedIds = state.selectedIds,
            isSharing = false,
            sharingDocumentId = null,
        )
    }
    // No state is published until every combined flow has emitted at least once; after that, each
    // emission from any of them rebuilds the state.
    combine(ready, viewModel.sharingDocumentId) { state, sharingId ->
        state.copy(isSharing = sharingId != null, sharingDocumentId = sharingId)
    }.collect { viewModel._uiState.value = it }
}
