/*
 * Rotates the page by 90 degrees from its source image and saves it over the page slot. The
 * rotated file then becomes both the displayed image and the source image, so later filters start
 * from it. isProcessing is cleared in finally on every exit.
 */
package app.crop.task

import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel
import kotlinx.coroutines.flow.update

class RotatePageJob(private val viewModel: CropEdgeViewModel) {
    suspend operator fun invoke() {
        viewModel.cropState.update { it.copy(isProcessing = true) }
        try {
            val state = viewModel.cropState.value
            val srcPath = state.sourceImagePath.ifBlank { viewModel.imagePath }
            val source = viewModel.scanRepository.loadOriented(srcPath)
                ?: return
            val rotated = viewModel.scanRepository.imageProcessor.rotateBitmap(source, 90)
            val fileUtil = viewModel.fileUtil
            val docId = viewModel.cropState.value.documentId ?: "temp"
            val newPath = fileUtil.rotatePage(rotated, docId, viewModel.pageSlot, viewModel.loadQuality())
            viewModel.cropState.update {
                // Rotation wraps, so 270 becomes 0. Edge points and size are taken again from the
                // rotated bitmap because the old corners and dimensions no longer fit it.
                it.copy(imagePath = newPath, sourceImagePath = newPath, rotation = (it.rotation + 90) % 360, imageVersion = it.imageVersion + 1,
                    imageWidth = rotated.width, imageHeight = rotated.height, edgePoints = viewModel.scanRepository.edgeDetector.detectEdges(rotated))
            }
            rotated.recycle()
            source.recycle()
        } finally {
            viewModel.cropState.update { it.copy(isProcessing = false) }
        }
    }
}
