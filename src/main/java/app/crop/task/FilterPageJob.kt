/*
 * Re-filters the crop screen's page. It loads the source image, applies the chosen filter and an
 * optional ENHANCED pass, saves the result to the page's slot and points the crop state at it.
 * isProcessing is cleared in finally, so it drops on every exit, including the early return when
 * loading fails.
 */
package app.crop.task

import model.FilterType
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel
import kotlinx.coroutines.flow.update

class FilterPageJob(
    private val viewModel: CropEdgeViewModel,
    private val filterType: FilterType,
    private val enhance: Boolean,
) {
    suspend operator fun invoke() {
        viewModel.cropState.update { it.copy(isProcessing = true) }
        try {
            val state = viewModel.cropState.value
            // Filtering starts from sourceImagePath rather than imagePath, so each filter replaces
            // the last one instead of stacking on it.
            val srcPath = state.sourceImagePath.ifBlank { viewModel.imagePath }
            val source = viewModel.scanRepository.loadOriented(srcPath)
                ?: return
            val filtered = viewModel.scanRepository.imageProcessor.applyFilter(source, filterType)
            val final = if (enhance) {
                val e = viewModel.scanRepository.imageProcessor.applyFilter(filtered, FilterType.ENHANCED)
                // The intermediate bitmap is freed only when the enhance pass returned a different
                // instance.
                if (e != filtered) filtered.recycle()
                e
            } else filtered
            val fileUtil = viewModel.fileUtil
            val docId = viewModel.cropState.value.documentId ?: "temp"
            // For example, ENHANCED with enhance on gives "ENHANCED_E".
            val filename = "${filterType.name}${if (enhance) "_E" else ""}"
            val newPath = fileUtil.saveFiltered(final, docId, viewModel.pageSlot, filename, viewModel.loadQuality())
            viewModel.cropState.update { it.copy(imagePath = newPath, imageVersion = it.imageVersion + 1) }
            final.recycle()
            source.recycle()
        } finally {
            viewModel.cropState.update { it.copy(isProcessing = false) }
        }
    }
}
