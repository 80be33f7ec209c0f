package app.ui.export

import android.graphics.Bitmap
import app.model.Document
import app.document.ExportFormat
import app.page.Page

/**
 * document, previewBitmap, exportResult and error are nullable; the other fields always hold a
 * value.
 */
data class ExportUiState(
   val documentId: String,
   val document: Document?,
   val pages: List<Page>,
   val fileName: String,
   val exportFormat: ExportFormat,
   val isExporting: Boolean,
   val isSharing: Boolean,
   val exportResult: String?,
   val error: String?,
   val previewBitmap: Bitmap?,
   val isPreparingPreview: Boolean
)
