/*
 * Holds the crop screen's state for one image: the image path and optional document id come from
 * the saved navigation arguments and seed a single CropEdgeUiState flow, and CropEdgeLoad runs
 * once when the view model is created. User actions build job objects such as RotatePageJob,
 * FilterPageJob, SaveCropJob, ActionLambda and ClickAction. Each job receives the view model
 * itself and works through its internal repositories, state flow and event channel. Results the
 * screen must react to once are sent as CropTaskEvent values through a buffered channel.
 */
package com.torrerix.pdfscanner.ui.screen.crop

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import crop.CropEdgeLoad
import app.crop.task.ActionLambda
import app.crop.task.CropEdgeUiState
import app.navigation.ClickAction
import app.crop.task.CropTaskEvent
import app.crop.task.FilterPageJob
import app.crop.task.RotatePageJob
import app.crop.task.SaveCropJob
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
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
    internal val scanRepository: ScanImagePipeline,
    internal val documentRepository: DocumentRepository,
    internal val fileUtil: ScanStorage,
    private val settingsRepository: PreferencesHolder
) : ViewModel() {

    /**
     * A missing "imagePath" argument falls back to an empty string instead of failing, while a
     * missing documentId stays null.
     */
    internal val imagePath: String = savedStateHandle.get<String>("imagePath") ?: ""
    private val documentId: String? = savedStateHandle.get<String>("documentId")

    /**
     * The image path fills both of the first two fields at the start; the remaining fields start
     * at zero, null, false or FilterType.ORIGINAL, with the documentId argument carried in.
     */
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
    /**
     * cropState and uiState both hand out the same MutableStateFlow, so callers can write the
     * state through either name as well as read it.
     */
    val cropState = _cropState
    val uiState get() = _cropState
    val appendDocumentId get() = documentId
    /** The page number the rotate and filter jobs write under, one per crop so no page file is reused. */
    internal val pageSlot = (System.currentTimeMillis() % 1_000_000_000).toInt()

    /**
     * Being buffered, the channel holds events sent before the screen starts collecting;
     * receiveAsFlow gives each event to exactly one collector.
     */
    private val _eventChannel = Channel<CropTaskEvent>(Channel.BUFFERED)
    val events get() = _eventChannel
    val eventFlow = _eventChannel.receiveAsFlow()

    init {
        // The load runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch { CropEdgeLoad(this@CropEdgeViewModel).load() }
    }

    /**
     * Suspends until the settings flow emits its first value, then returns that value's quality
     * entry.
     */
    suspend fun getSettingMode(): CropParams {
        val settings = settingsRepository.settings.first()
        val mode = settings.quality
        return mode
    }

    /** The JPEG quality of the scan-quality setting. */
    suspend fun loadQuality(): Int = getSettingMode().quality

    /**
     * Each call builds a fresh job object bound to this view model and invokes it at once.
     */
    suspend fun rotatePageJob() = RotatePageJob(this)()

    suspend fun filterPageJob(filter: FilterType, enhance: Boolean) = FilterPageJob(this, filter, enhance)()

    /**
     * ActionLambda chooses its behaviour from the number it is given: 0 here, and 1 for
     * toggleEnhance below.
     */
    fun rotateImage() = ActionLambda(0, this)()

    fun toggleEnhance() = ActionLambda(1, this)()

    fun applyFilter(filter: FilterType) = ClickAction(1, this, filter)()

    /** Saves the crop as a page; the screen opens MultiPage on the event the job sends. */
    fun applyCrop(onSuccess: (String) -> Unit, onError: () -> Unit) {
        // The SaveCropJob object itself is the coroutine body, so it runs in viewModelScope and
        // stops if the view model is cleared.
        viewModelScope.launch(block = SaveCropJob(this))
    }

    /**
     * Declared as an extension inside the companion, it lets code with a CropEdgeViewModel
     * receiver in scope fetch the quality setting under this name.
     */
    companion object { suspend fun CropEdgeViewModel.loadSettingOrdinal(): CropParams = getSettingMode() }
}
