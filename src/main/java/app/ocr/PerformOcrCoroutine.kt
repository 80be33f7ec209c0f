/*
 * Runs text recognition on the first page of a document held by a view model and publishes the
 * outcome into that view model's shared mutable state. The one suspend method reads pages from the
 * document repository, loads an oriented bitmap through the scan repository, then runs the OCR
 * repository on the Default dispatcher. The loading flag and the result both go into the same
 * state flow, and each run that gets a result or throws a non-cancellation error is reported to
 * Analytics as ocr_run or ocr_fail.
 */
package app.ocr

import android.util.Log
import app.analytics.Analytics
import com.torrerix.pdfscanner.ui.screen.ocr.OcrResultViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class PerformOcrCoroutine(
    private val viewModel: OcrResultViewModel,
    private val language: String
) {
    /**
     * Recognizes only the first page. isLoading is set here and cleared in finally on every path,
     * including the early returns and thrown errors. Errors are logged and tracked; only
     * cancellation is rethrown.
     */
    suspend fun performOcr() {
        viewModel.mutableState.update { it.copy(isLoading = true) }
        try {
            Log.d(
                "OcrResultVM",
                "performOcr start: lang=$language docId=${viewModel.documentId}"
            )
            val pages = viewModel.documentRepository.getPages(viewModel.documentId)
            Log.d("OcrResultVM", "performOcr loaded pages: count=${pages.size}")
            // An empty list ends the run without touching progress, so whatever progress value was
            // already in state stays there.
            if (pages.isEmpty()) {
                Log.w("OcrResultVM", "performOcr: no pages found for documentId=${viewModel.documentId}")
                return
            }
            val firstPage = pages.first()
            // Prefer the filtered image, fall back to the raw one.
            val imagePath = firstPage.filteredImagePath ?: firstPage.imagePath
            Log.d(
                "OcrResultVM",
                "performOcr imagePath: raw=${firstPage.imagePath} filtered=${firstPage.filteredImagePath} using=$imagePath"
            )
            // The elvis operator falls back only on null, so a blank filtered path is kept and
            // aborts here instead of using the raw path.
            if (imagePath.isNullOrBlank()) {
                Log.e("OcrResultVM", "performOcr ABORT: imagePath is null/blank for page=${firstPage.id}")
                return
            }

            // This File is only inspected for the log line; loading below goes through
            // loadOriented with the path string.
            val imageFile = java.io.File(imagePath)
            Log.d(
                "OcrResultVM",
                "performOcr file check: exists=${imageFile.exists()} size=${if (imageFile.exists()) imageFile.length() else -1L} readable=${imageFile.canRead()}"
            )

            val bitmap = viewModel.scanRepository.loadOriented(imagePath)
            // A null bitmap aborts like the earlier returns, so no ocr_fail event is sent for it.
            if (bitmap == null) {
                Log.e("OcrResultVM", "performOcr ABORT: loadImage returned null for path=$imagePath")
                return
            }

            Log.d(
                "OcrResultVM",
                "performOcr bitmap loaded: ${bitmap.width}x${bitmap.height} config=${bitmap.config}"
            )

            // Recognition runs on the Default dispatcher, and the bitmap is recycled only after
            // this call has returned.
            val result = withContext(Dispatchers.Default) {
                viewModel.ocrRepository.recognize(language, bitmap)
            }

            Log.d(
                "OcrResultVM",
                "performOcr result: textLen=${result.text.length} blocks=${result.blocks.size} confidence=${result.averageConfidence}"
            )
            // progress holds the whole recognition result, not a fraction.
            viewModel.mutableState.update { it.copy(progress = result) }
            bitmap.recycle()
            // page_count counts every loaded page, so a five-page document reports 5 although only
            // the first page was recognized.
            Analytics.track(
                "ocr_run",
                mapOf(
                    "language" to language,
                    "page_count" to pages.size,
                    "text_length" to result.text.length,
                    "blocks" to result.blocks.size
                )
            )
        } catch (e: Throwable) {
            // CancellationException is rethrown so cancellation reaches the caller; other errors
            // are logged and tracked as ocr_fail.
            if (e is CancellationException) throw e
            Log.e("OcrResultVM", "performOcr threw: ${e.javaClass.simpleName}: ${e.message}", e)
            Analytics.track(
                "ocr_fail",
                mapOf(
                    "language" to language,
                    "error" to (e.message ?: e.javaClass.simpleName)
                )
            )
        } finally {
            viewModel.mutableState.update { it.copy(isLoading = false) }
        }
    }
}
