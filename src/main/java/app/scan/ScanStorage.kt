/*
 * Writes scanned page bitmaps as JPEG files into a per-document folder under scans in the app's
 * files directory, and reports the total byte size of that folder tree. Each save call goes
 * through documentDir, which creates the folder when needed, and returns the absolute path of the
 * written file. formatSize renders byte counts for display.
 */
package app.scan

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

class ScanStorage(@JvmField val context: Context) {

    fun totalSize(): Long {
        val scansDir = File(context.filesDir, "scans")
        if (!scansDir.exists()) return 0
        // Walks subfolders recursively, so the pages of every document are counted, while folders
        // themselves add nothing.
        return scansDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    fun documentDir(documentId: String): File {
        return File(context.filesDir, "scans/$documentId").also {
            if (!it.exists()) it.mkdirs()
        }
    }

    fun savePage(bitmap: Bitmap, documentId: String, pageIndex: Int, jpegQuality: Int): String {
        val dir = documentDir(documentId)
        // The name depends only on pageIndex, so saving the same index again overwrites the
        // earlier file.
        val file = File(dir, "page_$pageIndex.jpg")
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out)
        }
        return file.absolutePath
    }

    fun savePageFiltered(bitmap: Bitmap, documentId: String, pageIndex: Int, filterName: String, jpegQuality: Int): String {
        val dir = documentDir(documentId)
        // Including filterName lets filtered versions sit beside the unfiltered page_N.jpg instead
        // of replacing it.
        val file = File(dir, "page_${pageIndex}_$filterName.jpg")
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out)
        }
        return file.absolutePath
    }

    /** Saves a rotated page; the same as [savePage]. */
    fun rotatePage(bitmap: Bitmap, documentId: String, pageIndex: Int, jpegQuality: Int): String =
        savePage(bitmap, documentId, pageIndex, jpegQuality)

    /** Saves a filtered page; the same as [savePageFiltered]. */
    fun saveFiltered(bitmap: Bitmap, documentId: String, pageIndex: Int, filterName: String, jpegQuality: Int): String =
        savePageFiltered(bitmap, documentId, pageIndex, filterName, jpegQuality)

    companion object {
        @JvmField
        val timestampFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)

        @JvmStatic
        fun formatSize(bytes: Long): String = when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> "${bytes / 1024} KB"
            bytes < 1024 * 1024 * 1024 -> "%.1f MB".format(Locale.US, bytes / (1024.0 * 1024.0))
            else -> "%.1f GB".format(Locale.US, bytes / (1024.0 * 1024.0 * 1024.0))
        }
    }
}
