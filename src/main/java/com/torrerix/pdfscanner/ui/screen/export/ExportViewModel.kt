package com.torrerix.pdfscanner.ui.screen.export

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.Gate
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.ui.export.ExportSettingsLoader
import app.ui.export.ExportStateCollector
import exportscreen.ExportUiState
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.ExportFormat
import app.document.repository.DocumentRepository
import app.scan.ScanStorage

@HiltViewModel
class ExportViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,

    @ApplicationContext private val appContext: Context,
    private val documentRepository: DocumentRepository,
    private val exporter: Gate,
    fileUtil: ScanStorage
) : ViewModel() {

    /**
     * A missing "documentId" argument becomes an empty string, not null.
     */
    private val documentId: String = savedStateHandle.get<String>("documentId") ?: ""
    /**
     * Starts as PDF with every other field empty, false or null until the loaders fill it in.
     */
    private val _uiState = MutableStateFlow(
        ExportUiState(
            documentId,
            null,
            emptyList(),
            "",
            ExportFormat.PDF,
            false,
            false,
            null,
            null,
            null,
            false
        )
    )
    val uiState: StateFlow<ExportUiState> = _uiState.asStateFlow()
    private val _eventChannel = Channel<Any?>(Channel.BUFFERED)
    val eventFlow = _eventChannel.receiveAsFlow()
    private var exportJob: Job? = null

    init {
        // The loader and collector run as separate coroutines, so neither waits for the other.
        viewModelScope.launch { ExportSettingsLoader(this@ExportViewModel).load() }
        viewModelScope.launch { ExportStateCollector(this@ExportViewModel).collect() }
    }

    fun setFileName(name: String) {
        // update retries copy() if another writer changes the state at the same time.
        _uiState.update { it.copy(fileName = name) }
    }

    override fun onCleared() {
        // The running export is cancelled first, then the preview bitmap is recycled. After
        // recycle() the bitmap must not be drawn again.
        exportJob?.cancel()
        _uiState.value.previewBitmap?.recycle()
        super.onCleared()
    }
}
