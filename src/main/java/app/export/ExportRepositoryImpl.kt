package app.export

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfDocument
import app.document.repository.PreferencesHolder
import java.io.File
import java.io.FileOutputStream

/**
 * Writes documents out as files.
 */
class ExportRepositoryImpl(
    val context: Context,
    val preferencesHolder: PreferencesHolder,
) {
    /**
     * Writes a PDF named [name] into [dirPath] with one page per image, each page the size of its
     * image; images that can't be read are skipped.
     */
    fun exportToFile(name: String, dirPath: String, imagePaths: List<String>): File {
        val dir = File(dirPath).apply { mkdirs() }
        val file = File(dir, if (name.endsWith(".pdf", true)) name else "$name.pdf")
        val pdf = PdfDocument()
        try {
            imagePaths.forEachIndexed { index, path ->
                val bitmap = BitmapFactory.decodeFile(path) ?: return@forEachIndexed
                val page = pdf.startPage(PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, index + 1).create())
                page.canvas.drawBitmap(bitmap, 0f, 0f, null)
                pdf.finishPage(page)
                bitmap.recycle()
            }
            FileOutputStream(file).use { pdf.writeTo(it) }
        } finally {
            pdf.close()
        }
        return file
    }
}
