/*
 * Holds the camera screen's state as a StateFlow alongside plain counters. Settings from the
 * preferences holder stream into that state for as long as the view model lives. setBusy marks a
 * capture in flight, and onImageCaptured or clearError end it. A capture stores the image path,
 * bumps the page count, zeroes the stability progress and logs an analytics event. reset clears
 * the counters and the detected corners but leaves the page count and image path alone. The flash
 * setting is only written to the DataStore, never to the state.
 */
package com.torrerix.pdfscanner.ui.screen.scan

import app.analytics.Analytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.document.repository.DocumentRepository
import app.document.repository.PreferencesHolder
import app.document.repository.ScanImagePipeline
import app.scan.camera.CameraScanUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.datastore.preferences.core.edit
import app.settings.setOtherBooleanPreference
import geometry.EdgePoints
import model.ScanSettings

/**
 * Camera screen view model: capture flow and scan UI state.
 */
@HiltViewModel
class CameraScanViewModel @Inject constructor(
    scanRepository: ScanImagePipeline,
    val settingsRepository: PreferencesHolder,
    documentRepository: DocumentRepository,
) : ViewModel() {

    internal val uiState = MutableStateFlow(
        CameraScanUiState(false, false, 0, null, false, ScanSettings(), null, 0, 0f, false)
    )
    val state = uiState.asStateFlow()
    internal var pageIndex = 0
    internal var captureStartNanos = 0L
    var captureJob: EdgePoints? = null

    init {
        viewModelScope.launch {
            // Each emitted settings value overwrites the settings, autoCapture and flashOn fields,
            // so flags changed in the state are replaced on the next emission.
            settingsRepository.settings.collect { settings ->
                uiState.update { it.copy(settings = settings, autoCapture = settings.autoCapture, flashOn = settings.flashEnabled) }
            }
        }
    }

    fun onImageCaptured(imagePath: String) {
        pageIndex = 0
        captureStartNanos = 0L
        captureJob = null
        val isAutoCapture = uiState.value.autoCapture
        uiState.update {
            it.copy(
                capturing = false,
                capturedImagePath = imagePath,
                pageCount = it.pageCount + 1,
                stabilityFrames = 0,
                stabilityProgress = 0f,
            )
        }
        val source = if (isAutoCapture) "auto" else "manual"
        // Read after the update, so this is the new count: a previous count of 1 logs page_number
        // 2.
        val pageCount = uiState.value.pageCount
        Analytics.logEvent("scan_capture", mapOf("source" to source, "page_number" to pageCount))
    }

    fun clearError() {
        uiState.update { it.copy(capturedImagePath = null, capturing = false) }
    }

    fun reset() {
        pageIndex = 0
        captureStartNanos = 0L
        captureJob = null
        uiState.update { it.copy(stabilityFrames = 0, stabilityProgress = 0f, detectedCorners = null) }
    }

    /** The settings holder, under the name the auto-capture saver reads. */
    val store: PreferencesHolder get() = settingsRepository

    /** Saves the flash setting; the UI state has already been flipped by the caller. */
    suspend fun updateFlashJob(enabled: Boolean) {
        // Writes the enabled value through a DataStore edit and suspends until it is stored;
        // nothing here changes uiState.
        store.preferences.dataStore(store.preferences.context).edit(setOtherBooleanPreference(enabled))
    }

    fun setBusy() {
        uiState.update { it.copy(capturing = true) }
    }
}
