package com.torrerix.pdfscanner.ui.screen.crop

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import crop.CropEdgeLoad
import app.crop.task.CropEdgeUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import model.CropParams
import model.FilterType
import app.document.repository.DocumentRepository
import app.document.repository.PreferencesHolder
import app.document.repository.ScanImagePipeline
import app.scan.ScanStorage

@HiltViewModel
class CropEdgeViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val scanRepository: ScanImagePipeline,
    private val documentRepository: DocumentRepository,
    private val fileUtil: ScanStorage,
    private val settingsRepository: PreferencesHolder
) : ViewModel() {

    /**
     * A missing "imagePath" argument becomes an empty path instead of failing, and that path seeds
     * both image fields of the initial state.
     */
    private val imagePath: String = savedStateHandle.get<String>("imagePath") ?: ""
    /**
     * Stays null when the argument is absent and is passed unchanged into the initial state.
     */
    private val documentId: String? = savedStateHandle.get<String>("documentId")

    private val _cropState = MutableStateFlow(
        CropEdgeUiState(
            imagePath,
            imagePath,
            0,
            0,
            null,
            FilterType.ORIGINAL,
            0,
            false,
            false,
            documentId,
            0
        )
    )
    val cropState = _cropState.asStateFlow()

    /**
     * Buffered so that sends do not suspend before the screen collects. receiveAsFlow hands each
     * event to one collector only.
     */
    private val _eventChannel = Channel<Any>(Channel.BUFFERED)
    val eventFlow = _eventChannel.receiveAsFlow()

    init {
        // The load runs in viewModelScope, so it is cancelled when this ViewModel is cleared.
        viewModelScope.launch { CropEdgeLoad(this@CropEdgeViewModel).load() }
    }

    /**
     * Suspends until settings emit their first value. first() throws if the flow completes without
     * emitting.
     */
    suspend fun getSettingMode(): CropParams {
        val settings = settingsRepository.settings.first()
        val mode = settings.quality
        return mode
    }

    companion object { suspend fun CropEdgeViewModel.loadSettingOrdinal(): Int = getSettingMode().value }
}
