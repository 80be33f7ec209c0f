package app.ocr

import model.OcrProgress

/**
 * ocrResult is null until a result exists. isProcessing chooses spinner or result card.
 */
data class OcrResultUiState(
    val documentId: String,
    val ocrResult: OcrProgress?,
    val selectedLanguage: String,
    val searchQuery: String,
    val isProcessing: Boolean,
    val isAllSelected: Boolean,
)
