// Stands in for CameraX's androidx.camera.core.ImageCaptureException (see ImageCapture).
package androidx.camera.core

class ImageCaptureException(
    val imageCaptureError: Int,
    message: String,
    cause: Throwable?,
) : Exception(message, cause)
