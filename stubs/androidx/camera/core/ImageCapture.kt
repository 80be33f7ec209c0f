// Stands in for CameraX's androidx.camera.core.ImageCapture: takePicture writes the stand-in
// camera's frame (the image file named by camera.frame.image) to the requested file as a JPEG.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor

class ImageCapture private constructor(val flashMode: Int) : UseCase() {

    fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        val source = frameFile
        executor.execute {
            if (source == null) {
                callback.onError(ImageCaptureException(ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null))
                return@execute
            }
            try {
                val out = outputFileOptions.file
                val isJpeg = source.inputStream().use { it.read() == 0xFF && it.read() == 0xD8 }
                if (isJpeg) {
                    source.copyTo(out, overwrite = true)
                } else {
                    val bitmap = BitmapFactory.decodeFile(source.path) ?: error("unreadable frame $source")
                    FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                }
                callback.onImageSaved(OutputFileResults(Uri.fromFile(out)))
            } catch (e: Exception) {
                callback.onError(ImageCaptureException(ERROR_FILE_IO, "Failed to write the capture", e))
            }
        }
    }

    class Builder {
        private var flashMode = FLASH_MODE_OFF

        /**
         * Capture mode is ignored in this stub, unlike CameraX, where it trades latency against
         * quality.
         */
        fun setCaptureMode(captureMode: Int) = this

        /**
         * Rotation is ignored here; CameraX uses it to orient the saved image.
         */
        fun setTargetRotation(rotation: Int) = this

        fun setFlashMode(flashMode: Int) = apply { this.flashMode = flashMode }

        fun build() = ImageCapture(flashMode)
    }

    class OutputFileOptions private constructor(internal val file: File) {
        class Builder(private val file: File) {
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)

        fun onError(exception: ImageCaptureException)
    }

    companion object {
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
        const val ERROR_FILE_IO = 1
        const val ERROR_CAMERA_CLOSED = 3
    }
}
