/*
 * Runs ML Kit text recognition on a bitmap and turns the result into an OcrProgress holding the
 * full text, per-block boxes and averaged confidences. recognizerFor keeps one recognizer client
 * per language code in a concurrent map. Both recognizeText and recognizeTextAsync get their
 * client from it and pass the recognized Text to buildProgress. recognizeText blocks its caller
 * for up to 30 seconds, while recognizeTextAsync suspends the coroutine instead. Both log the
 * input size and a preview of the output.
 */
package com.torrerix.pdfscanner.data.scanner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log
import model.OcrProgress
import model.OcrTextBlock
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref

class OcrProcessor(private val context: Context) {

    companion object {
        private const val TAG = "OcrProcessor"

        /** The sync recognition's success listener: the text's progress goes into [result]. */
        @Suppress("UNCHECKED_CAST")
        fun onTextRecognized(result: Ref.ObjectRef<*>, language: String, text: Text) {
            (result as Ref.ObjectRef<OcrProgress?>).element = buildProgress(text, language)
        }

        /**
         * A block's confidence is the mean of its lines' confidences, and the page confidence is
         * the mean over blocks. Blocks at 0.9 and 0.5 therefore score 0.7, whatever their lengths.
         * A block with no bounding box gets an empty Rect.
         */
        private fun buildProgress(text: Text, language: String): OcrProgress {
            val blocks = text.textBlocks.map { block ->
                OcrTextBlock(
                    text = block.text,
                    boundingBox = block.boundingBox ?: Rect(0, 0, 0, 0),
                    confidence = block.lines.map { it.confidence }.averageOrZero()
                )
            }
            val confidence = blocks.map { it.confidence }.averageOrZero()
            return OcrProgress(
                text = text.text,
                language = language,
                averageConfidence = confidence,
                blocks = blocks
            )
        }

        /**
         * average() of an empty list is NaN, so a block with no lines, or a page with no blocks,
         * reports 0 instead.
         */
        private fun List<Float>.averageOrZero(): Float = average().toFloat().takeIf { !it.isNaN() } ?: 0f
    }

    /**
     * Keyed by the exact language string passed in, so "en" and "fr" each get their own Latin
     * client entry.
     */
    private val recognizers = ConcurrentHashMap<String, TextRecognizer>()

    private fun recognizerFor(language: String): TextRecognizer {
        recognizers[language]?.let { return it }
        // Only "ja", "ko" and "zh" select script-specific models; every other code falls back to
        // the Latin recognizer.
        val options = when (language) {
            "ja" -> {
                Log.d(TAG, "recognizerFor: selecting JapaneseTextRecognizer for lang=$language")
                JapaneseTextRecognizerOptions.Builder().build()
            }
            "ko" -> {
                Log.d(TAG, "recognizerFor: selecting KoreanTextRecognizer for lang=$language")
                KoreanTextRecognizerOptions.Builder().build()
            }
            "zh" -> {
                Log.d(TAG, "recognizerFor: selecting ChineseTextRecognizer for lang=$language")
                ChineseTextRecognizerOptions.Builder().build()
            }
            else -> {
                Log.d(TAG, "recognizerFor: selecting LatinTextRecognizer for lang=$language")
                TextRecognizerOptions.DEFAULT_OPTIONS
            }
        }
        val recognizer = TextRecognition.getClient(options)
        // If another thread cached a client for this language first, putIfAbsent returns that
        // client and the new one goes unused. Callers for the same language therefore share one
        // instance.
        return recognizers.putIfAbsent(language, recognizer) ?: recognizer
    }


    fun recognizeText(bitmap: Bitmap, language: String = "en"): OcrProgress {
        Log.d(TAG, "recognizeText [sync] start: lang=$language bitmap=${bitmap.width}x${bitmap.height} config=${bitmap.config} recycled=${bitmap.isRecycled}")
        // Rotation 0 means the bitmap is taken as already upright.
        val image = InputImage.fromBitmap(bitmap, 0)
        val recognizer = recognizerFor(language)
        val task = recognizer.process(image)
        
        var result: OcrProgress? = null
        var error: Exception? = null
        // The latch is released by the complete listener and holds this call until the task
        // finishes.
        val latch = CountDownLatch(1)
        
        task.addOnSuccessListener { text -> 
            Log.d(TAG, "recognizeText [sync] success: blocks=${text.textBlocks.size} textLen=${text.text.length}")
            val progress = buildProgress(text, language)
            if (text.text.isBlank()) {
                Log.w(TAG, "recognizeText [sync] result text is BLANK — bitmap may be empty, low-res, or contain no recognizable text")
            } else {
                val preview = text.text.take(80).replace("\n", "\\n")
                Log.d(TAG, "recognizeText [sync] preview: \"$preview…\"")
            }
            result = progress 
        }
        task.addOnFailureListener { e -> 
            Log.e(TAG, "recognizeText [sync] failure", e)
            error = e 
        }
        task.addOnCompleteListener { latch.countDown() }
        
        // await returns false if the task has not completed within 30 seconds, and that case
        // surfaces as a RuntimeException rather than an empty result.
        if (!latch.await(30, TimeUnit.SECONDS)) {
            Log.e(TAG, "recognizeText [sync] TIMEOUT after 30s")
            throw RuntimeException("OCR timed out")
        }
        // A recognition failure is rethrown unchanged to the caller.
        error?.let { throw it }
        // A null result without an error yields an empty OcrProgress with confidence 0 and no
        // blocks.
        return result ?: OcrProgress("", language, 0f, emptyList())
    }

    /**
     * Resumes the suspended caller from the task's listeners instead of blocking a thread; unlike
     * recognizeText, this path has no timeout.
     */
    suspend fun recognizeTextAsync(bitmap: Bitmap, language: String = "en"): OcrProgress = suspendCancellableCoroutine { continuation ->
        Log.d(TAG, "recognizeTextAsync start: lang=$language bitmap=${bitmap.width}x${bitmap.height} config=${bitmap.config} recycled=${bitmap.isRecycled}")
        val image = InputImage.fromBitmap(bitmap, 0)
        val recognizer = recognizerFor(language)
        
        val task = recognizer.process(image)
        task.addOnSuccessListener { text ->
            Log.d(TAG, "recognizeTextAsync success: blocks=${text.textBlocks.size} textLen=${text.text.length}")
            val progress = buildProgress(text, language)
            if (text.text.isBlank()) {
                Log.w(TAG, "recognizeTextAsync result text is BLANK — bitmap may be empty, low-res, or contain no recognizable text")
            } else {
                val preview = text.text.take(80).replace("\n", "\\n")
                Log.d(TAG, "recognizeTextAsync preview: \"$preview…\"")
            }
            // The isActive check skips resuming a coroutine that was already cancelled or resumed,
            // since resuming twice throws.
            if (continuation.isActive) {
                continuation.resume(progress)
            }
        }.addOnFailureListener { e ->
            Log.e(TAG, "recognizeTextAsync failure", e)
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }
    }
}
