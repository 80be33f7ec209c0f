package com.torrerix.pdfscanner.ui.screen.scan

import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import java.io.File

/**
 * Image capture callback. Calls [onCaptured] with the saved file's absolute path,
 * or [onFailed] with the capture exception.
 */
internal class TakePictureCallback(
    private val onCaptured: (String) -> Unit,
    private val photoFile: File,
    private val onFailed: (ImageCaptureException) -> Unit,
) : ImageCapture.OnImageSavedCallback {

    override fun onError(exception: ImageCaptureException) {
        Log.e("CameraScanScreen", "Image capture failed", exception)
        onFailed(exception)
    }

    /**
     * The result object is ignored, so photoFile must be the same file the capture was told to
     * write.
     */
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        onCaptured(photoFile.absolutePath)
    }
}
