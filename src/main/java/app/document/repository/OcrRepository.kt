package app.document.repository

import android.graphics.Bitmap
import com.torrerix.pdfscanner.data.scanner.OcrProcessor
import model.OcrProgress

/**
 * Text recognition of page images, in the language the OCR screen picks.
 */
class OcrRepository(val processor: OcrProcessor) {
    suspend fun recognize(language: String, bitmap: Bitmap): OcrProgress = recognizeText(language, bitmap, this)
}
