package app.ui.export

import androidx.lifecycle.viewModelScope
import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Follows the document's pages and renders a new preview for each page list. */
class ExportStateCollector(private val viewModel: ExportViewModel) {
    suspend fun collect() {
        val vm = viewModel
        vm.documentRepository.observePages(vm.documentId).collect { pages ->
            // The bitmap leaves the state before recycle(), so state never holds a recycled bitmap.
            val preview = vm.uiState.value.previewBitmap
            if (preview != null) {
                vm.uiState.update { it.copy(previewBitmap = null) }
                preview.recycle()
            }
            vm.uiState.update { it.copy(pages = pages) }
            vm.previewJob?.cancel()
            if (pages.isNotEmpty()) {
                // Uses the filtered file when there is one, otherwise the original.
                val paths = pages.map { it.filteredImagePath ?: it.imagePath }
                vm.previewJob = vm.viewModelScope.launch { vm.renderPreviewJob(paths) }
            }
        }
    }
}
