/*
 * Loads an image file as a bitmap turned upright by its EXIF orientation tag, and returns null
 * when the file is absent or can't be decoded; the instance method just delegates to the
 * companion.
 */
package app.document.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import com.torrerix.pdfscanner.data.scanner.EdgeDetector
import com.torrerix.pdfscanner.data.scanner.ImageProcessor
import com.torrerix.pdfscanner.data.scanner.PerspectiveTransformer
import java.io.File

class ScanImagePipeline(
    val edgeDetector: EdgeDetector,
    val perspectiveTransformer: PerspectiveTransformer,
    val imageProcessor: ImageProcessor
) {
    /** The image at [path] turned upright by its EXIF orientation; null when it can't be read. */
    fun loadOriented(path: String): Bitmap? = Companion.loadOriented(path)

    companion object {
        fun loadOriented(path: String): Bitmap? {
            if (!File(path).exists()) return null
            val bitmap = BitmapFactory.decodeFile(path) ?: return null
            // An unreadable EXIF block counts as normal orientation, so the decoded bitmap comes
            // back as is.
            val rotation = try {
                ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
            } catch (_: Throwable) {
                ExifInterface.ORIENTATION_NORMAL
            }

            // Normal orientation skips building a second bitmap.
            if (rotation == ExifInterface.ORIENTATION_NORMAL) return bitmap

            val matrix = Matrix().apply {
                when (rotation) {
                    ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> postScale(-1f, 1f)
                    ExifInterface.ORIENTATION_FLIP_VERTICAL -> postScale(1f, -1f)
                    ExifInterface.ORIENTATION_ROTATE_90 -> postRotate(90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> postRotate(180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> postRotate(270f)
                    ExifInterface.ORIENTATION_TRANSPOSE -> {
                        // Transpose is a 90-degree turn followed by a horizontal mirror;
                        // transverse does the same after a 270-degree turn.
                        postRotate(90f)
                        postScale(-1f, 1f)
                    }
                    ExifInterface.ORIENTATION_TRANSVERSE -> {
                        postRotate(270f)
                        postScale(-1f, 1f)
                    }
                    else -> return bitmap
                }
            }

            // Turns of 90 or 270 degrees swap the sides, so a 4000x3000 bitmap becomes 3000x4000;
            // the true flag filters pixels while transforming.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    }
}
