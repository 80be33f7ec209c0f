/*
 * Runs text recognition for one document and exposes its progress, language and search query as
 * state. Recognition starts at creation in English through PerformOcrCoroutine. The search query
 * then filters the recognized text line by line on demand.
 */
package com.torrerix.pdfscanner.ui.screen.ocr

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.document.repository.DocumentRepository
import app.document.repository.OcrRepository
import app.document.repository.ScanImagePipeline
import app.ocr.OcrResultUiState
import app.ocr.PerformOcrCoroutine
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class OcrResultViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val documentRepository: DocumentRepository,
    val ocrRepository: OcrRepository,
    val scanRepository: ScanImagePipeline,
) : ViewModel() {
    /**
     * Read from the navigation arguments; an absent id becomes an empty string.
     */
    val documentId: String = savedStateHandle.get<String>("documentId").orEmpty()
    val mutableState = MutableStateFlow(OcrResultUiState(documentId = documentId, null, "en", "", false, false))
    val state = mutableState.asStateFlow()

    /** The running recognition, cancelled when the language changes. */
    var ocrJob: Job? = null

    init {
        Log.d("OcrResultVM", "init: documentId=$documentId")
        ocrJob = viewModelScope.launch { PerformOcrCoroutine(this@OcrResultViewModel, "en").performOcr() }
    }

    /**
     * Returns an empty string while there is no progress. With a blank query it returns the full
     * text; otherwise it keeps only the lines that contain the query, ignoring case. For example,
     * "Total 5\nname\nTOTAL 9" with "total" gives "Total 5\nTOTAL 9".
     */
    fun getFilteredText(): String {
        val text = mutableState.value.progress?.text ?: return ""
        val query = mutableState.value.searchQuery
        return if (query.isBlank()) {
            text
        } else {
            text.split("\n")
                .filter { it.contains(query, ignoreCase = true) }
                .joinToString("\n")
        }
    }

    fun updateSearchQuery(query: String) {
        // Only stores the query; getFilteredText reads it on each call instead of caching a
        // filtered result.
        mutableState.update { it.copy(searchQuery = query) }
    }

    companion object
}
