/*
 * Feeds each CameraX analysis frame to DocumentDetector while it is available, and posts the
 * corners to onResult on mainExecutor, away from the analysis thread. Null is posted when
 * detection is unavailable, finds nothing or throws.
 */
package com.torrerix.pdfscanner.data.scanner

import geometry.EdgePoints
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import java.util.concurrent.Executor

class DocumentAnalyzer(
    private val detector: DocumentDetector,
    private val mainExecutor: Executor,
    private val onResult: (EdgePoints?) -> Unit
) : ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        try {
            val points = if (detector.isAvailable) detector.detectFromYuv(image) else null
            mainExecutor.execute { onResult(points) }
        } catch (t: Throwable) {
            Log.e(TAG, "analyze failed", t)
            mainExecutor.execute { onResult(null) }
        } finally {
            // The frame is closed whether detection succeeds or throws, since CameraX delivers no
            // further analysis frames until it is.
            try {
                image.close()
            } catch (t: Throwable) {
                Log.e(TAG, "failed to close ImageProxy", t)
            }
        }
    }

    companion object {
        private const val TAG = "DocumentAnalyzer"
    }
}
