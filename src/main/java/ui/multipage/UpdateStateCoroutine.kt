package ui.multipage

import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel
import kotlinx.coroutines.flow.update

/**
 * Reloads the document and copies its name into state. A missing document leaves the state
 * unchanged.
 */
internal suspend fun updateStateCoroutine(viewModel: MultiPageViewModel) {
    val doc = viewModel.documentRepository.getDocument(viewModel.documentId)
    if (doc != null) {
        viewModel.mutableState.update { it.copy(documentName = doc.name) }
    }
}
