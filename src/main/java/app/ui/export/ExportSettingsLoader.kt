package app.ui.export

import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel
import kotlinx.coroutines.flow.update

/** Loads the document and takes its name as the file name. */
class ExportSettingsLoader(private val viewModel: ExportViewModel) {
    suspend fun load() {
        val document = viewModel.documentRepository.getDocument(viewModel.documentId) ?: return
        viewModel.uiState.update { it.copy(document = document, fileName = document.name) }
    }
}
