/*
 * Joins a list of image files into one vertical strip, with each page centered horizontally. A
 * first pass reads only the image bounds and keeps each valid page with its original index. One
 * shared scale comes from those sizes. A second pass decodes each page and draws it into its
 * scaled slot below the previous one.
 */
package app.scan

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import app.util.PathUtils

object PageStitcher {

    private class PageSize(val index: Int, val width: Int, val height: Int)

    @JvmStatic
    fun stitch(imagePaths: ArrayList<String>): Bitmap? {
        if (imagePaths.isEmpty()) return null

        val validPages = imagePaths.mapIndexed { index, path ->
            if (!PathUtils.isValidPath(path)) return@mapIndexed null
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, opts)
            if (opts.outWidth <= 0 || opts.outHeight <= 0) return@mapIndexed null
            PageSize(index, opts.outWidth, opts.outHeight)
        }.filterNotNull()

        if (validPages.isEmpty()) return null

        val maxWidth = validPages.maxOf { it.width }
        val totalHeight = validPages.sumOf { it.height }

        // Output is limited to 4096 px wide and 8192 px tall, never upscaled.
        val maxDim = 4096f
        val maxHeight = 8192f
        var scale = 1f
        /**
         * A single factor applied to both axes keeps the proportions. For example, a 3000 px width
         * and heights summing to 10000 give 8192 / 10000 = 0.8192, so the output is 2457 x 8192.
         */
        if (maxWidth > maxDim) scale = minOf(scale, maxDim / maxWidth)
        if (totalHeight > maxHeight) scale = minOf(scale, maxHeight / totalHeight)

        val scaledWidth = (maxWidth * scale).toInt().coerceAtLeast(1)
        val scaledHeight = (totalHeight * scale).toInt().coerceAtLeast(1)

        val result = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

        var yOffset = 0f
        for (page in validPages) {
            val pageW = (page.width * scale).toInt().coerceAtLeast(1)
            val pageH = (page.height * scale).toInt().coerceAtLeast(1)
            val xOffset = ((scaledWidth - pageW) / 2).toFloat()

            val opts = BitmapFactory.Options().apply {
                inSampleSize = 1
                // For example, a 6000 x 8000 page has halves of 3000 and 4000. Both pass at 1, but
                // 3000 / 2 = 1500 fails, so the page decodes at 3000 x 4000 and drawBitmap scales
                // it into dst.
                val halfWidth = page.width / 2
                val halfHeight = page.height / 2
                // Downsample while both half-dimensions stay at least 2048 px.
                while (halfWidth / inSampleSize >= 2048 && halfHeight / inSampleSize >= 2048) inSampleSize *= 2
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            // A page that fails to decode is skipped without advancing yOffset, so later pages
            // move up and the unused height stays at the bottom.
            val pageBitmap = BitmapFactory.decodeFile(imagePaths[page.index], opts) ?: continue

            val dst = Rect(xOffset.toInt(), yOffset.toInt(), (xOffset + pageW).toInt(), (yOffset + pageH).toInt())
            canvas.drawBitmap(pageBitmap, null, dst, paint)
            pageBitmap.recycle()

            yOffset += pageH
        }

        return result
    }
}
