package app.scan.camera

import app.scan.EdgePoints
import model.ScanSettings

/**
 * A multiPageCount of zero or below still shows as 1 in the controls bar badge.
 */
data class CameraScanUiState(
    val isFlashOn: Boolean,
    val isAutoCapture: Boolean,
    val multiPageCount: Int,
    val capturedImagePath: String?,
    val isCapturing: Boolean,
    val scanSettings: ScanSettings,
    val detectedCorners: EdgePoints?,
    val stabilityFrames: Int,
    val stabilityProgress: Float,
    val pendingAutoCapture: Boolean
)
