package app.export

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.document.repository.PreferencesHolder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import org.apache.pdfbox.cos.COSName
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject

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
        PDDocument().use { pdf ->
            imagePaths.forEach { path ->
                val bitmap = BitmapFactory.decodeFile(path) ?: return@forEach
                // Each page image goes in as JPEG (DCTDecode), compressed by Android itself.
                val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
                val image = PDImageXObject(pdf, ByteArrayInputStream(jpeg), COSName.DCT_DECODE, bitmap.width, bitmap.height, 8, PDDeviceRGB.INSTANCE)
                val page = PDPage(PDRectangle(bitmap.width.toFloat(), bitmap.height.toFloat()))
                pdf.addPage(page)
                PDPageContentStream(pdf, page).use { it.drawImage(image, 0f, 0f) }
                bitmap.recycle()
            }
            pdf.save(file)
        }
        return file
    }
}
