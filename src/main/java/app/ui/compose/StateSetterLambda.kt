/*
 * Writes its argument into one Compose MutableState, with kind choosing the cast. Kinds 0 to 3
 * cast the value to String, and kind 4 ignores the value and returns a new
 * CameraProviderDisposable wrapping the state. Any other kind, negatives included, casts the value
 * to ImageCapture. A value of the wrong type throws ClassCastException, and the setter kinds
 * return Unit.
 */
package app.ui.compose

import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableState
import com.torrerix.pdfscanner.ui.screen.scan.CameraProviderDisposable

class StateSetterLambda(val state: MutableState<Any?>, val kind: Int) : (Any?) -> Any {
    private fun updateNewName(value: Any?) {
        this.state.value = value as String
    }

    private fun updateEditedFileName(value: Any?) {
        this.state.value = value as String
    }

    private fun updateText(value: Any?) {
        this.state.value = value as String
    }

    private fun updateFileName(value: Any?) {
        this.state.value = value as String
    }

    /**
     * The state is passed on through an unchecked cast, so nothing here checks that it really
     * holds a camera provider.
     */
    private fun onDisposed(value: Any?): Any {
        return CameraProviderDisposable(this.state as MutableState<androidx.camera.lifecycle.ProcessCameraProvider?>)
    }

    private fun captureCamera(value: Any?) {
        this.state.value = value as ImageCapture
    }

    override fun invoke(value: Any?): Any {
        return when (kind) {
            0 -> updateNewName(value)
            1 -> updateEditedFileName(value)
            2 -> updateText(value)
            3 -> updateFileName(value)
            4 -> onDisposed(value)
            else -> captureCamera(value)
        }
    }
}
