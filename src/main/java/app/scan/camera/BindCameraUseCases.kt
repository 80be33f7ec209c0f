/*
 * Rebuilds the camera pipeline when a provider is present. It first clears earlier bindings, then
 * builds three use cases: a preview feeding the given PreviewView, a quality-first still capture,
 * and a 640 by 480 YUV analysis stream whose frames go through a DocumentAnalyzer on
 * cameraExecutor. It binds all three to the back camera under lifecycleOwner. onImageCaptureReady
 * is called only after that binding succeeds, and a null provider makes the whole call do nothing.
 */
package app.scan.camera

import android.content.Context
import android.os.Build
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.WindowManager
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import com.torrerix.pdfscanner.data.scanner.DocumentAnalyzer
import com.torrerix.pdfscanner.data.scanner.DocumentDetector
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

fun BindCameraUseCases(
    cameraProviderState: ProcessCameraProvider?,
    context: Context,
    flashEnabled: Boolean,
    lifecycleOwner: LifecycleOwner,
    onImageCaptureReady: (ImageCapture) -> Unit,
    previewView: PreviewView,
    cameraExecutor: ExecutorService,
    detector: DocumentDetector,
    mainExecutor: Executor,
    onDocumentDetected: DetectionResultHandler,
) {
    if (cameraProviderState != null) {
        // Drops use cases bound by an earlier call, so calling again with a new flash setting
        // replaces the pipeline instead of adding to it.
        cameraProviderState.unbindAll()

        val preview = Preview.Builder()
            .build()
            .also { it.setSurfaceProvider(previewView.surfaceProvider) }

            // The suppression is for defaultDisplay, which the branch for releases before R reads.
            @Suppress("DEPRECATION")
            val imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setTargetRotation(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // A context without a display throws rather than answering null.
                        runCatching { context.display }.getOrNull()?.rotation ?: Surface.ROTATION_0
                    } else {
                        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        wm.defaultDisplay?.rotation ?: Surface.ROTATION_0
                    },
                )
                .setFlashMode(if (flashEnabled) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF)
                .build()

        val analyzer = DocumentAnalyzer(detector, mainExecutor, onDocumentDetected)

        // KEEP_ONLY_LATEST discards frames that arrive while the analyzer is busy; the 640 by 480
        // target is the frame size the detection overlay scales corners from.
        val imageAnalysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
            .setTargetResolution(Size(640, 480))
            .build()
            .also {
                it.setAnalyzer(cameraExecutor as Executor, analyzer)
            }


        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA


        try {
            cameraProviderState.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                preview,
                imageCapture,
                imageAnalysis,
            )

            onImageCaptureReady(imageCapture)
        } catch (e: Exception) {
            // A failed bind is only logged, and onImageCaptureReady is not called.
            Log.e("CameraScanScreen", "Camera binding failed", e)
        }
    }
}
