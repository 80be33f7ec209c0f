/*
 * Cuts a four-cornered page region out of a bitmap and straightens it into an upright rectangle.
 * transformPerspective takes the output size from the corner distances and gets the
 * corner-to-rectangle mapping from Matrix.setPolyToPoly. It then draws the source through that
 * mapping.
 */
package com.torrerix.pdfscanner.data.scanner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import geometry.EdgePoints
import kotlin.math.pow
import kotlin.math.sqrt

class PerspectiveTransformer {
    
    private fun distance(p1: PointF, p2: PointF): Float {
        return sqrt((p2.y - p1.y).pow(2) + (p2.x - p1.x).pow(2))
    }
    
    fun transformPerspective(bitmap: Bitmap, edgePoints: EdgePoints): Bitmap {
        // Source points (A=TL, B=TR, C=BR, D=BL)
        val src = floatArrayOf(
            edgePoints.a.x, edgePoints.a.y, // TL
            edgePoints.b.x, edgePoints.b.y, // TR
            edgePoints.c.x, edgePoints.c.y, // BR
            edgePoints.d.x, edgePoints.d.y  // BL
        )
        
        // Output size from the longer of each pair of opposite edges
        val widthTop = distance(edgePoints.a, edgePoints.b)
        val widthBottom = distance(edgePoints.d, edgePoints.c)
        val heightLeft = distance(edgePoints.a, edgePoints.d)
        val heightRight = distance(edgePoints.b, edgePoints.c)
        
        // Lengths are truncated and kept at least 1, since createBitmap rejects zero sizes.
        // Corners (10,10), (110,20), (100,220) and (0,200) give edges near 100.5, 102.0, 190.3 and
        // 200.2, so the output is 101 × 200.
        val targetWidth = maxOf(widthTop, widthBottom).toInt().coerceAtLeast(1)
        val targetHeight = maxOf(heightLeft, heightRight).toInt().coerceAtLeast(1)
        
        // Destination points
        val dst = floatArrayOf(
            0f, 0f, // TL
            targetWidth.toFloat(), 0f, // TR
            targetWidth.toFloat(), targetHeight.toFloat(), // BR
            0f, targetHeight.toFloat() // BL
        )
        
        val matrix = Matrix()
        // setPolyToPoly returns false when it cannot compute a mapping, for example when the
        // corners are collinear. In that case the input bitmap itself is returned uncropped.
        if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) {
            return bitmap // fallback
        }
        
        val outputBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outputBitmap)
        canvas.drawBitmap(bitmap, matrix, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
        
        return outputBitmap
    }
}
