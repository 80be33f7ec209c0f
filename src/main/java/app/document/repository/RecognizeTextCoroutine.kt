/*
 * Runs text recognition on a bitmap through the repository's processor for the given language and
 * returns the result unchanged. It logs the bitmap's size and recycled state before the call, and
 * the text length, block count and average confidence after it.
 */
package app.document.repository

import android.graphics.Bitmap
import android.util.Log
import model.OcrProgress

suspend fun recognizeText(
    lang: String,
    bitmap: Bitmap,
    repository: OcrRepository
): OcrProgress {
    val w = bitmap.width
    val h = bitmap.height
    val recycled = bitmap.isRecycled

    Log.d(
        "OcrRepository",
        "recognizeText enter: lang=$lang bitmap=${w}x$h recycled=$recycled"
    )

    val result = repository.processor.recognizeTextAsync(bitmap, lang)

    Log.d(
        "OcrRepository",
        "recognizeText exit: textLen=${result.text.length} blocks=${result.blocks.size} confidence=${result.averageConfidence}"
    )

    return result
}
