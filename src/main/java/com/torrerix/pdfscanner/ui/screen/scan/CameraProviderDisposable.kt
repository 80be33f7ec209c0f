package com.torrerix.pdfscanner.ui.screen.scan

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * Disposable returned from [onDispose]: unbinds all CameraX use cases when the
 * camera effect leaves the composition.
 */
internal class CameraProviderDisposable(
    private val cameraProviderState: MutableState<ProcessCameraProvider?>,
) : DisposableEffectResult {

    override fun dispose() {
        // Null when no provider was ever stored; then nothing is bound and dispose does nothing.
        cameraProviderState.value?.unbindAll()
    }
}
