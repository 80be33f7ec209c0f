/*
 * Picks one of two screens by kind. Kind 0 draws a folder card from a FolderItem and two click
 * lambdas. Any other kind draws the OCR result screen from a document id, a back callback and a
 * view model.
 */
package app.folder.manager

import androidx.compose.runtime.Composable
import app.navigation.NavCallback
import app.data.FolderItem
import com.torrerix.pdfscanner.ui.screen.ocr.OcrResultViewModel
import app.ocr.OcrResultScreen as OcrScreen

// Re-runs the composable selected by kind when its scope recomposes.
private class ContentRecomposeBlock(private val kind: Int, private val target: Any, private val callback: Any, private val extra: Any) {
    @Composable
    operator fun invoke() {
        // Each cast must match the kind, or composition throws ClassCastException.
        when (kind) {
            0 -> app.folder.manager.FolderItemCard(folder = target as FolderItem, onRename = callback as () -> Unit, onDelete = extra as () -> Unit)
            else -> OcrScreen(documentId = target as String, onNavigateBack = callback as NavCallback, viewModel = extra as OcrResultViewModel)
        }
    }
}
