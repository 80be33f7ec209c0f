/*
 * Variant 1 turns each detection result into auto-capture state. It compares new corners with the
 * last ones kept in the view model and counts consecutive steady frames and the time since
 * steadiness began. It then publishes corners and progress to uiState and raises
 * pendingAutoCapture once corners stay steady long enough. Other variants ignore the result and
 * clear the view model's error.
 */
package app.scan.camera

import geometry.EdgePoints
import com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel
import kotlinx.coroutines.flow.update
import kotlin.math.hypot

// Variant 1 tracks detected corners for auto-capture; other variants handle capture errors.
class DetectionResultHandler(
    private val viewModel: CameraScanViewModel,
    private val variant: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (variant) {
            1 -> {
                val bestPath = result as EdgePoints?
                val now = System.currentTimeMillis()

                // No document in the frame: reset the view model and skip the stability
                // bookkeeping.
                if (bestPath == null) {
                    viewModel.reset()
                    return
                }

                // Movement is the largest distance any single corner moved; with no previous
                // corners it is Float.MAX_VALUE, so the first detection always starts a new run.
                val previous = viewModel.captureJob
                val movement = if (previous != null) {
                    listOf(
                        previous.a to bestPath.a,
                        previous.b to bestPath.b,
                        previous.c to bestPath.c,
                        previous.d to bestPath.d,
                    ).map { (a, b) ->
                        hypot((a.x - b.x), (a.y - b.y)).toFloat()
                    }.max()!!
                } else {
                    Float.MAX_VALUE
                }

                if (previous != null && movement <= 60f) {
                    viewModel.pageIndex++
                    if (viewModel.captureStartNanos == 0L) viewModel.captureStartNanos = now
                } else {
                    // A jump over 60 restarts the run at one frame and restarts the clock.
                    viewModel.pageIndex = 1
                    viewModel.captureStartNanos = now
                }

                viewModel.captureJob = bestPath

                val elapsed = if (viewModel.captureStartNanos != 0L) {
                    now - viewModel.captureStartNanos
                } else {
                    0L
                }

                // Progress is the smaller of frames over 8 and time over 1500 ms; for example 4
                // frames after 1200 ms gives min(0.5, 0.8) = 0.5.
                val progress = minOf(
                    viewModel.pageIndex / 8f,
                    elapsed.toFloat() / 1500f,
                ).coerceIn(0f, 1f)

                viewModel.uiState.update {
                    it.copy(
                        detectedCorners = bestPath,
                        stabilityFrames = viewModel.pageIndex,
                        stabilityProgress = progress,
                    )
                }

                // Check if we should trigger automatic capture
                val uiState = viewModel.uiState.value
                // Only elapsed time gates the trigger, so capture can start with progress below 1,
                // such as 5 frames at 1500 ms giving 0.625; pendingAutoCapture blocks a second
                // trigger until it is consumed.
                if (elapsed >= 1500L &&
                    uiState.autoCapture &&
                    !uiState.capturing &&
                    !uiState.pendingAutoCapture
                ) {
                    viewModel.setBusy()
                    viewModel.reset()
                    viewModel.uiState.update { it.copy(pendingAutoCapture = true) }
                }
            }
            else -> this.viewModel.clearError()
        }
    }
}
