package ui.multipage

import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel
import kotlinx.coroutines.flow.update

internal suspend fun collectPagesCoroutine(viewModel: MultiPageViewModel) {
    // Suspends until the flow completes; each emission replaces the page list in state and ends
    // the loading state.
    viewModel.documentRepository.observePages(viewModel.documentId).collect { pages ->
        viewModel.mutableState.update { it.copy(pages = pages, isLoading = false) }
    }
}
