package app.crop.task

import android.graphics.PointF
import androidx.compose.ui.geometry.Offset
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel
import geometry.EdgePoints
import kotlinx.coroutines.flow.update

/** Writes the dragged corners (fractions of the image, TL, TR, BR, BL) back as image pixels. */
class EdgeDragHandler(
    private val imageWidth: Float,
    private val imageHeight: Float,
    private val viewModel: CropEdgeViewModel,
) : (Int, Offset, Offset, Offset, Offset) -> Unit {
    override fun invoke(index: Int, topLeft: Offset, topRight: Offset, bottomRight: Offset, bottomLeft: Offset) {
        fun px(o: Offset) = PointF(o.x * imageWidth, o.y * imageHeight)
        viewModel.cropState.update { it.copy(edgePoints = EdgePoints(px(topLeft), px(topRight), px(bottomRight), px(bottomLeft))) }
    }
}
