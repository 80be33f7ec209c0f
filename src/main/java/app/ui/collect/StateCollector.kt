/*
 * Applies each emitted flow value to the state of the owner chosen by kind. That owner is a shared
 * reference or the documents, export, multi-page, camera or settings view model. Every branch
 * except 0 replaces state through update.
 */
package app.ui.collect

import androidx.lifecycle.viewModelScope
import app.document.repository.DocumentItem
import app.documents.ui.ReadyState
import model.ScanSettings
import app.ui.multipage.PageUiState
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel
import com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel
import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StateCollector(
    private val owner: Any,
    private val kind: Int
) : ValueCollector {

    override suspend fun emit(value: Any?) {
        when (kind) {
            // The value is stored in the shared reference before CollectSuspension is thrown, so
            // it is already in place when the emit ends.
            0 -> { (owner as Ref.ObjectRef<Any?>).element = value; throw CollectSuspension(this) }
            1 -> (owner as DocumentsViewModel).documentsState.update { value as ReadyState }
            2 -> {
                val documents = value as List<DocumentItem>
                val vm = owner as ExportViewModel
                val preview = vm.uiState.value.previewBitmap
                // The bitmap is removed from state before recycle, so state never holds a recycled
                // bitmap.
                if (preview != null) {
                    vm.uiState.update { it.copy(previewBitmap = null) }
                    preview.recycle()
                }
                vm.uiState.update { it.copy(documents = documents, hasDocuments = documents.isNotEmpty()) }
                // Any earlier preview render is cancelled; for an empty list no new job starts.
                vm.previewJob?.cancel()
                if (documents.isNotEmpty()) {
                    // Each document is previewed from its processed file, or from the original
                    // when processedPath is null.
                    val paths = documents.map { it.processedPath ?: it.originalPath }
                    vm.previewJob = vm.viewModelScope.launch { vm.renderPreviewJob(paths) }
                }
            }
            3 -> {
                val pages = value as List<PageUiState>
                (owner as MultiPageViewModel).uiState.update {
                    // Keep the current page index inside the new page list
                    val lastIndex = (pages.size - 1).coerceAtLeast(0)
                    // With 3 pages and currentPage 5, the index becomes 2; an empty list gives
                    // index 0.
                    it.copy(pages = pages, currentPage = it.currentPage.coerceAtMost(lastIndex))
                }
            }
            4 -> (owner as CameraScanViewModel).uiState.update { it.copy(flashOn = (value as ScanSettings).flashEnabled, autoCapture = value.autoCapture, scanSettings = value) }
            else -> (owner as SettingsViewModel).uiState.update {
                // Cache size is recomputed through fileUtil.totalSize on every settings emission.
                it.copy(
                    scanSettings = value as ScanSettings,
                    cacheSize = ScanStorage.formatSize(owner.fileUtil.totalSize())
                )
            }
        }
    }
}
