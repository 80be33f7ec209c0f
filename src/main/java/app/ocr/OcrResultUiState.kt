package app.ocr

import model.OcrProgress

/**
 * progress is null until a result exists. isLoading chooses spinner or result card.
 */
data class OcrResultUiState(
    val documentId: String,
    val progress: OcrProgress?,
    val selectedLanguage: String,
    val searchQuery: String,
    val isLoading: Boolean,
    val isAllSelected: Boolean,
)
