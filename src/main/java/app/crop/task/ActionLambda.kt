/*
 * Runs one of nine no-argument actions chosen by kind and casts the receiver to the view model
 * that action needs. Kinds 0 and 1 act on the crop screen, 2 to 5 on the documents list, 6 on
 * export, 7 on the camera, and any other value on settings. Long work is launched in the view
 * model's scope, so invoke returns at once.
 */
package app.crop.task

import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.documents.ui.ReadyState
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel
import com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel
import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0

/**
 * A receiver of the wrong type for its kind fails with ClassCastException when invoke runs, not
 * when the object is built.
 */
class ActionLambda(private val kind: Int, private val receiver: Any) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> (receiver as CropEdgeViewModel).let { vm ->
                if (!vm.cropState.value.isProcessing) {
                    Analytics.track("crop_rotate", emptyMap())
                    vm.viewModelScope.launch { vm.rotatePageJob() }
                }
            }
            1 -> (receiver as CropEdgeViewModel).let { vm ->
                if (!vm.cropState.value.isProcessing) {
                    // The flag is read and flipped before the update, and the filter is read after
                    // it; the copy leaves the filter unchanged, so the job gets the current filter
                    // with the new flag.
                    val enabled = !vm.cropState.value.isEnhanced
                    vm.cropState.update { it.copy(isEnhanced = enabled) }
                    val filter = vm.cropState.value.appliedFilter
                    vm.viewModelScope.launch { vm.filterPageJob(filter, enabled) }
                    Analytics.track("crop_enhance_toggle", mapOf("enabled" to enabled))
                }
            }
            2 -> (receiver as DocumentsViewModel).let { vm ->
                vm.selectedIds.value = emptySet()
                vm.showRewardDialog.value = false
            }
            3 -> (receiver as DocumentsViewModel).let { vm ->
                val state = vm.documentsState.value
                if (state is ReadyState) {
                    val allIds = state.documents.map { it.id }.toSet()
                    if (allIds.isNotEmpty()) {
                        // This compares sizes only, so it toggles select-all: with 3 documents and
                        // 3 selected the set clears, and with 2 selected it becomes all 3. An
                        // empty list leaves the selection as it is.
                        vm.selectedIds.value = if (vm.selectedIds.value.size == allIds.size) emptySet() else allIds
                    }
                }
            }
            4 -> (receiver as DocumentsViewModel).let { vm ->
                if (!vm.showRewardDialog.value) {
                    vm.showRewardDialog.value = true
                    vm.selectedIds.value = emptySet()
                }
            }
            5 -> (receiver as DocumentsViewModel).let { vm ->
                vm.isLoading.value = !vm.isLoading.value
                // Tracks the value after the flip, so the event reports the new isLoading state.
                Analytics.track("documents_view_toggle", mapOf("is_grid" to vm.isLoading.value))
            }
            6 -> (receiver as ExportViewModel).let { vm ->
                vm.viewModelScope.launch { vm.exportPdfJob() }
            }
            7 -> (receiver as CameraScanViewModel).let { vm ->
                val newState = !vm.uiState.value.flashOn
                vm.uiState.update { it.copy(flashOn = newState) }
                vm.viewModelScope.launch { vm.updateFlashJob(newState) }
                Analytics.track("scan_flash_toggle", mapOf("enabled" to newState))
            }
            else -> (receiver as SettingsViewModel).let { vm ->
                vm.viewModelScope.launch { vm.resetScansEffect() }
                Analytics.track("setting_clear_cache", emptyMap())
            }
        }
    }
}
