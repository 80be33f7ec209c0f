package app.scan.camera

import geometry.EdgePoints
import model.ScanSettings

/**
 * A pageCount of zero or below still shows as 1 in the controls bar badge.
 */
data class CameraScanUiState(
    val flashOn: Boolean,
    val autoCapture: Boolean,
    val pageCount: Int,
    val capturedImagePath: String?,
    val capturing: Boolean,
    val settings: ScanSettings,
    val detectedCorners: EdgePoints?,
    val stabilityFrames: Int,
    val stabilityProgress: Float,
    val pendingAutoCapture: Boolean
)
