/*
 * Finalises a crop. The page image is perspective-warped to the chosen edge points, scaled down to
 * the load setting's width limit and re-encoded as JPEG in place. It is then moved into the target
 * document's folder and added as a page, and navigation to the multi-page screen is sent. The
 * target is the document being appended to, or a new timestamp-named one. Failures other than
 * cancellation are logged and swallowed, and finally clears isProcessing, including after the
 * early returns.
 */
package app.crop.task

import android.graphics.Bitmap
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import app.scan.ScanStorage
import app.analytics.Analytics
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel.Companion.loadSettingOrdinal
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class SaveCropJob(private val viewModel: CropEdgeViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Captured once and reused both for choosing the target document and for the analytics
        // append flag.
        val appendDocumentId = viewModel.appendDocumentId
        viewModel.cropState.update { it.copy(isProcessing = true) }
        try {
            val current = viewModel.cropState.value
            val points = current.edgePoints ?: return
            val sourcePath = current.imagePath.ifBlank { viewModel.imagePath }
            val bitmap = viewModel.scanRepository.loadOriented(sourcePath) ?: return

            val warped = viewModel.scanRepository.perspectiveTransformer.transformPerspective(bitmap, points)

            // Optimize bitmap to reduce memory usage
            val loadParams = viewModel.loadSettingOrdinal()
            // For example, maxWidth 1600 and a 3200x2400 warp give a ratio of 0.5 and a 1600x1200
            // result; images no wider than the limit are kept as they are.
            val optimizedBitmap = run {
                if (warped.width > loadParams.maxWidth) {
                    val ratio = loadParams.maxWidth.toFloat() / warped.width
                    val newWidth = loadParams.maxWidth
                    val newHeight = (warped.height * ratio).toInt().coerceAtLeast(1)
                    val scaled = Bitmap.createScaledBitmap(warped, newWidth, newHeight, true)
                    // createScaledBitmap can hand back the same bitmap, which must not be recycled
                    // while it is still in use.
                    if (scaled != warped) {
                        warped.recycle()
                    }
                    scaled
                } else {
                    warped
                }
            }

            val file = File(sourcePath)
            // Overwrites the file at sourcePath with the cropped JPEG before it is moved.
            FileOutputStream(file).use { optimizedBitmap.compress(Bitmap.CompressFormat.JPEG, loadParams.quality, it) }
            // Reset EXIF orientation to normal
            runCatching {
                // Any error while rewriting the tag is swallowed by runCatching and does not stop
                // the save.
                ExifInterface(file.absolutePath).run {
                    setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL.toString())
                    saveAttributes()
                }
            }
            val docId = appendDocumentId ?: viewModel.documentRepository.createDocument(
                "Scan_${ScanStorage.timestampFormat.format(Date())}",
                ""
            ).id
            // The page is kept in the document's folder under files/scans, not in the cache it was
            // captured into (clearing the cache must not take saved pages).
            val path = File(viewModel.fileUtil.documentDir(docId), file.name).also { if (it.absoluteFile != file.absoluteFile) { file.copyTo(it, overwrite = true); file.delete() } }.absolutePath
            viewModel.documentRepository.addPage(docId, path, null, viewModel.cropState.value.appliedFilter)
            viewModel.cropState.update { it.copy(isProcessing = false, documentId = docId) }
            optimizedBitmap.recycle()
            bitmap.recycle()
            val state = viewModel.cropState.value
            Analytics.logEvent(
                "crop_confirm",
                mapOf(
                    "filter" to state.appliedFilter.name,
                    "enhanced" to state.isEnhanced,
                    "append" to (appendDocumentId != null)
                )
            )
            viewModel.events.send(NavigateToMultiPage(docId))
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stops; other errors are only logged, so no
            // navigation event is sent.
            if (e is CancellationException) throw e
            Log.e("CropEdgeScreen", "Saving the crop failed", e)
        } finally {
            viewModel.cropState.update { it.copy(isProcessing = false) }
        }
    }
}
