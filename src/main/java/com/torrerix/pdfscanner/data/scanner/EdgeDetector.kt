package com.torrerix.pdfscanner.data.scanner

import android.graphics.Bitmap
import android.graphics.PointF
import geometry.EdgePoints

/**
 * Detects document edges. Uses CV-based detection (OpenCV) when available.
 * When no quad is detected, falls back to default frame-relative corners.
 */
class EdgeDetector(
    private val detector: DocumentDetector
) {

    private fun fallbackEdges(bitmap: Bitmap): EdgePoints {
        val w = bitmap.width
        val h = bitmap.height
        // The fallback inset is 8% per side. A 1000 × 800 bitmap gives corners from (80, 64) to
        // (920, 736).
        val marginX = (w * 0.08).toFloat()
        val marginY = (h * 0.08).toFloat()
        val right = w - marginX
        val bottom = h - marginY
        return EdgePoints(
            topLeft = PointF(marginX, marginY),
            topRight = PointF(right, marginY),
            bottomRight = PointF(right, bottom),
            bottomLeft = PointF(marginX, bottom)
        )
    }

    /**
     * Detects document edges from a bitmap. Always non-null:
     * - When OpenCV is available: tries quad detection, falls back to default corners when none is found.
     * - When OpenCV is not available: returns default corners.
     */
    fun detectEdges(bitmap: Bitmap): EdgePoints {
        // Both a missing OpenCV and a frame without a quad yield null here, and both take the
        // fallback.
        return detector.detectFromBitmap(bitmap) ?: fallbackEdges(bitmap)
    }

    fun refineEdges(bitmap: Bitmap, initialPoints: EdgePoints): EdgePoints {
        return initialPoints
    }
}
