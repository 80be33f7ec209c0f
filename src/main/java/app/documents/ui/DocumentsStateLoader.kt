package app.documents.ui

import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import kotlinx.coroutines.flow.combine

suspend fun DocumentsStateLoader(viewModel: DocumentsViewModel) {
    // Typed combine overloads take at most five flows, so folders and filter are joined in later
    // stages.
    val displayed = combine(
        viewModel.documents,
        viewModel.searchQuery,
        viewModel.sortIndex,
        viewModel.isGridView,
        viewModel.selectedIds,
    ) { documents, query, sortIndex, isGridView, selectedIds ->
        DisplayedState(documents, query, sortIndex, isGridView, selectedIds.isNotEmpty(), selectedIds)
    }
    val withFolders = combine(displayed, viewModel.folders) { state, folders -> state to folders }
    val ready = combine(withFolders, viewModel.folderFilter) { (state, folders), folderFilter ->
        Ready(
            documents = state.documents,
            totalCount = state.documents.size,
            totalSizeBytes = state.documents.sumOf { it.sizeBytes },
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
    // The sharing fields set above are placeholders; here a non-null sharing id turns isSharing
    // on.
    combine(ready, viewModel.sharingDocumentId) { state, sharingId ->
        state.copy(isSharing = sharingId != null, sharingDocumentId = sharingId)
    }.collect { viewModel._uiState.value = it }
}
