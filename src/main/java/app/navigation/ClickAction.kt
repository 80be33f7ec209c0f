/*
 * Packs several screens' click handlers into one function object: kind picks a branch, and
 * receiver and argument are cast to whatever that branch needs. A caller must therefore pair each
 * kind with matching types, or the click throws ClassCastException when it fires rather than when
 * the object is built. Some branches only change a view model's state flow; others also start a
 * coroutine in that view model's scope and log an analytics event.
 */
package app.navigation

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.ads.AdUiCallbacks
import model.ExportFormat
import model.FilterType
import model.CropParams as ImageQuality
import app.crop.task.FilterPageJob
import app.documents.ui.bulkDeleteDocumentsJob
import app.ocr.PerformOcrCoroutine
import app.scan.camera.AutoCaptureSettingSaver
import app.scan.camera.CameraScanUiState
import app.analytics.Analytics
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel
import com.torrerix.pdfscanner.ui.screen.ocr.OcrResultViewModel
import com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Click handlers shared by several screens; [kind] selects the action.
class ClickAction(
    private val kind: Int,
    private val receiver: Any,
    private val argument: Any
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val function = receiver as AdUiCallbacks
                function.invoke(argument as BottomNavItem)
            }
            1 -> {
                val filter = argument as FilterType
                val viewModel = receiver as CropEdgeViewModel
                val state = viewModel.uiState
                // While a filter is processing, the click is ignored entirely: the applied filter
                // stays as it was and no job starts.
                if (!state.value.isProcessing) {
                    state.update { it.copy(appliedFilter = filter) }
                    // The job gets the chosen filter and the enhance flag as they stand at this
                    // click.
                    val enhance = state.value.isEnhanced
                    viewModel.viewModelScope.launch { FilterPageJob(viewModel, filter, enhance)() }
                    Analytics.logEvent("crop_filter_apply", mapOf("filter" to filter.name))
                }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val dialogVisible = argument as MutableState<Boolean>
                // The dialog closes on every click, even when nothing is selected and so nothing
                // is deleted.
                dialogVisible.value = false
                val viewModel = receiver as DocumentsViewModel
                val selected = viewModel.selectedIds.value
                if (selected.isNotEmpty()) {
                    viewModel.viewModelScope.bulkDeleteDocumentsJob(viewModel, selected)
                }
            }
            3 -> {
                val format = argument as ExportFormat
                val viewModel = receiver as ExportViewModel
                viewModel.uiState.update { it.copy(exportFormat = format) }
                Analytics.logEvent("export_format_change", mapOf("format" to format.name))
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val onConfirm = receiver as ((String) -> Unit)
                @Suppress("UNCHECKED_CAST")
                val text = argument as MutableState<String>
                // The text is read at click time, so the value typed most recently is the one
                // passed to onConfirm.
                onConfirm.invoke(text.value)
            }
            5 -> {
                val code = argument as String
                val viewModel = receiver as OcrResultViewModel
                Log.d("OcrResultVM", "changeLanguage: $code")
                viewModel.mutableState.update { it.copy(selectedLanguage = code, isLoading = true) }
                Analytics.logEvent("ocr_language_change", mapOf("language" to code))
                // The running recognition is cancelled and has finished before the new one starts.
                val running = viewModel.ocrJob
                // The old job is read into running before ocrJob is replaced, so the new coroutine
                // can cancel it and wait for it to finish; with no earlier job, recognition starts
                // at once.
                viewModel.ocrJob = viewModel.viewModelScope.launch { running?.cancelAndJoin(); PerformOcrCoroutine(viewModel, code).performOcr() }
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val uiState = argument as State<CameraScanUiState>
                // The new value negates the passed-in state, not the view model's flow:
                // autoCapture false gives enabled true.
                val enabled = !uiState.value.autoCapture
                val viewModel = receiver as CameraScanViewModel
                viewModel.uiState.update { it.copy(autoCapture = enabled) }
                // The UI flag changes at once; the setting is saved afterwards in a coroutine.
                viewModel.viewModelScope.launch { AutoCaptureSettingSaver(viewModel, enabled)() }
                Analytics.logEvent("scan_auto_capture_toggle", mapOf("enabled" to enabled))
            }
            else -> {
                // Any kind outside 0 to 6 lands here, so a kind with no branch of its own is
                // treated as a quality selection.
                @Suppress("UNCHECKED_CAST")
                val onSelect = receiver as ((ImageQuality) -> Unit)
                onSelect.invoke(argument as ImageQuality)
            }
        }
    }
}
