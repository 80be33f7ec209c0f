/*
 * Starts an auto-capture when the detection handler has set pendingAutoCapture and an ImageCapture
 * is bound, and does nothing otherwise.
 */
package app.scan.camera

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableState
import com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel
import kotlinx.coroutines.flow.update
import java.util.concurrent.Executor

fun TriggerCaptureCoroutine(
    viewModel: CameraScanViewModel,
    context: Context,
    mainExecutor: Executor,
    imageCaptureState: MutableState<ImageCapture?>,
    onCaptured: (String, Int?) -> Unit,
) {
    val ic = imageCaptureState.value ?: return
    val shouldCapture = viewModel.uiState.value.pendingAutoCapture
    // The flag is cleared before capturePhoto runs, so each request set by the detection handler
    // starts at most one capture.
    if (shouldCapture) viewModel.uiState.update { it.copy(pendingAutoCapture = false) }

    if (shouldCapture) {
        // CapturePathCallback records the saved path; DetectionResultHandler variant 2 calls
        // clearError when invoked.
        capturePhoto(
            context,
            ic,
            mainExecutor,
            CapturePathCallback(
                viewModel,
                onCaptured,
                1,
            ),
            DetectionResultHandler(
                viewModel,
                2,
            ),
        )
    }
}
