/*
 * Turns a scanned page bitmap into a filtered copy, and rotates bitmaps. applyFilter either makes
 * a plain copy or picks one of three private color-matrix passes. Each pass draws the source
 * through a ColorMatrixColorFilter onto a new ARGB_8888 bitmap of the same size, so the input is
 * left unchanged. No state is kept between calls.
 */
package com.torrerix.pdfscanner.data.scanner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import model.FilterType

class ImageProcessor {

    private fun applyGrayscale(bitmap: Bitmap): Bitmap {
        val outputBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outputBitmap)
        val paint = Paint()
        val colorMatrix = ColorMatrix()
        // Saturation 0 reduces each pixel to its luminance, while alpha passes through unchanged.
        colorMatrix.setSaturation(0f)
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return outputBitmap
    }

    private fun applyEnhancement(bitmap: Bitmap): Bitmap {
        val outputBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outputBitmap)
        val paint = Paint()
        
        val contrast = 1.2f
        val brightness = 15f
        
        val colorMatrix = ColorMatrix()
        colorMatrix.setSaturation(1.2f)
        
        val scale = contrast
        val translate = brightness
        val enhanceMatrix = ColorMatrix(floatArrayOf(
            scale, 0f, 0f, 0f, translate,
            0f, scale, 0f, 0f, translate,
            0f, 0f, scale, 0f, translate,
            0f, 0f, 0f, 1f, 0f
        ))
        
        // postConcat runs the contrast-and-brightness matrix after the 1.2 saturation boost. A
        // gray channel of 100 becomes 100 × 1.2 + 15 = 135, and any result above 255 clamps to
        // 255.
        colorMatrix.postConcat(enhanceMatrix)
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return outputBitmap
    }

    private fun applyBlackWhite(bitmap: Bitmap): Bitmap {
        val outputBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outputBitmap)
        val paint = Paint()
        
        val colorMatrix = ColorMatrix()
        colorMatrix.setSaturation(0f)
        
        val multiplier = 2.0f 
        // The offset holds 127.5 fixed while doubling each value's distance from it. A value of 64
        // maps to 0.5, and 200 maps to 272.5, which clamps to 255. Mid-tones are pushed toward
        // black or white without a hard threshold.
        val contrastOffset = -127.5f * (multiplier - 1)
        val contrastMat = ColorMatrix(floatArrayOf(
            multiplier, 0f, 0f, 0f, contrastOffset,
            0f, multiplier, 0f, 0f, contrastOffset,
            0f, 0f, multiplier, 0f, contrastOffset,
            0f, 0f, 0f, 1f, 0f
        ))
        
        colorMatrix.postConcat(contrastMat)
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return outputBitmap
    }

    fun applyFilter(bitmap: Bitmap, filterType: FilterType): Bitmap {
        return when (filterType) {
            // ORIGINAL still returns a new mutable copy. A bitmap whose config is null is copied
            // as ARGB_8888.
            FilterType.ORIGINAL -> bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)
            FilterType.GRAYSCALE -> applyGrayscale(bitmap)
            FilterType.ENHANCED -> applyEnhancement(bitmap)
            FilterType.BLACK_WHITE -> applyBlackWhite(bitmap)
        }
    }

    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        // The rotation is around the origin, and createBitmap fits the result, so 90 or 270
        // degrees swaps width and height. Passing true for filter smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
