package crop

import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Loads the photo upright by its EXIF, finds the page corners in it and puts size and corners
 * into the crop state. An unreadable photo leaves the state as it was.
 */
class CropEdgeLoad(private val viewModel: CropEdgeViewModel) {
    suspend fun load() {
        val loaded = withContext(Dispatchers.IO) {
            val bitmap = viewModel.scanRepository.loadOriented(viewModel.imagePath) ?: return@withContext null
            Triple(bitmap.width, bitmap.height, viewModel.scanRepository.edgeDetector.detectEdges(bitmap)).also { bitmap.recycle() }
        } ?: return
        viewModel.cropState.update { it.copy(imageWidth = loaded.first, imageHeight = loaded.second, edgePoints = loaded.third) }
    }
}
