// Stands in for CameraX's androidx.camera.core.CameraSelector: the stand-in camera has one lens.
package androidx.camera.core

class CameraSelector private constructor() {
    companion object {
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}
