/*
 * Records a captured image path in the view model, then reports the path with the page count read
 * after onImageCaptured returns; both variants do the same.
 */
package app.scan.camera

import com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel

class CapturePathCallback(
    private val viewModel: CameraScanViewModel,
    private val callback: (String, Int?) -> Unit,
    private val variant: Int,
) : (String) -> Unit {
    override fun invoke(path: String) = when (variant) {
        0 -> {
            this.viewModel.onImageCaptured(path)
            this.callback(path, this.viewModel.uiState.value.pageCount)
        }
        else -> {
            this.viewModel.onImageCaptured(path)
            this.callback(path, this.viewModel.uiState.value.pageCount)
        }
    }
}
