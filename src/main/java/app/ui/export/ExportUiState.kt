/*
 * Holds one immutable snapshot of the export screen: the document and its pages, the file name and
 * format, busy flags for export, share and preview, and the last result or error.
 */
package app.ui.export

import android.graphics.Bitmap
import app.model.Document
import model.ExportFormat
import app.data.DocumentItem

data class ExportUiState(
   val documentId: String,
   val document: Document?,
   val pages: List<DocumentItem>,
   val fileName: String,
   val exportFormat: ExportFormat,
   val isExporting: Boolean,
   val isSharing: Boolean,
   val exportResult: String?,
   val error: String?,
   val previewBitmap: Bitmap?,
   val isPreparingPreview: Boolean
)
