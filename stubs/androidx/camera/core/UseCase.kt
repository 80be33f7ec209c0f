// Stands in for CameraX's androidx.camera.core.UseCase (the camera device can't be had on this
// host; see ProcessCameraProvider): a use case bound to the stand-in camera, whose every frame is
// the image file named by the system property camera.frame.image.
package androidx.camera.core

import java.io.File

abstract class UseCase {
    /** The image file that stands for what the camera sees; null while not bound. */
    @Volatile
    internal var frameFile: File? = null

    internal open fun onBind(file: File) {
        frameFile = file
    }

    internal open fun onUnbind() {
        frameFile = null
    }
}
