/*
 * Drives the export screen for the document named by the "documentId" navigation argument. One
 * ExportUiState flow holds the pages, file name, format and progress flags, and a buffered channel
 * carries one-time events such as messages, share requests and the reward offer. At creation,
 * ExportSettingsLoader and ExportStateCollector start in separate coroutines. Saving first sends
 * SaveRewardEvent and then runs ExportPdfJob, sharing writes a copy through ShareExporter, and
 * previews are stitched on the Default dispatcher. Every try block rethrows CancellationException,
 * so leaving the screen stops the work rather than showing an error.
 */
package com.torrerix.pdfscanner.ui.screen.export

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.Gate
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.ui.export.ExportPdfJob
import app.ui.export.ExportSettingsLoader
import app.ui.export.ExportStateCollector
import app.ui.export.ExportUiState
import app.ui.export.SaveRewardEvent
import app.ui.export.ShareEvent
import app.ui.export.ShowMessageEvent
import com.torrerix.pdfscanner.R
import export.ShareExporter
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.ui.export.ListCollector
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

    @ApplicationContext val appContext: Context,
    val documentRepository: DocumentRepository,
    private val exporter: Gate,
    fileUtil: ScanStorage
) : ViewModel() {

    /**
     * A missing argument falls back to an empty string.
     */
    val documentId: String = savedStateHandle.get<String>("documentId") ?: ""
    /**
     * Apart from the document id, everything starts empty: no pages, a blank file name, PDF
     * format, and every other field null or false.
     */
    val uiState = MutableStateFlow(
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
    private val _eventChannel = Channel<Any?>(Channel.BUFFERED)
    val eventFlow = _eventChannel.receiveAsFlow()
    /**
     * Kept so onCleared can cancel a save in progress; only the most recent save job is held.
     */
    private var exportJob: Job? = null
    var previewJob: Job? = null

    init {
        viewModelScope.launch { ExportSettingsLoader(this@ExportViewModel).load() }
        viewModelScope.launch { ExportStateCollector(this@ExportViewModel).collect() }
    }

    fun setFileName(name: String) {
        uiState.update { it.copy(fileName = name) }
    }

    fun updateFileName(name: String) = setFileName(name)

    fun updateFormat(format: ExportFormat) {
        uiState.update { it.copy(exportFormat = format) }
    }

    /** Save: offers the save_reward ad and writes the file. */
    fun exportDocument() {
        // The reward event is queued before the export runs, so the screen receives the offer
        // first; send suspends only if the buffer is full.
        exportJob = viewModelScope.launch {
            _eventChannel.send(SaveRewardEvent)
            ExportPdfJob(this@ExportViewModel)(this)
        }
    }

    /** Writes the file of the chosen format into the storage path the settings name. */
    suspend fun exportPdfJob() {
        // The state is read once, so the pages and name written are the ones present at this
        // moment, even if the state changes during the write.
        val state = uiState.value
        // An empty file name is refused: nothing is written.
        if (state.fileName.isBlank()) {
            _eventChannel.send(ShowMessageEvent(appContext.getString(R.string.export_name_required)))
            return
        }
        // Clears any earlier error before a new attempt.
        uiState.update { it.copy(isExporting = true, error = null) }
        try {
            val repository = exporter.exportRepository
            // A page's filtered image is preferred; a page whose filteredImagePath is null
            // contributes its original imagePath.
            val paths = state.pages.map { it.filteredImagePath ?: it.imagePath }
            val file = withContext(Dispatchers.IO) {
                // Reading the settings and writing the file both happen on the IO dispatcher. A
                // blank storagePath setting falls back to a "scans" folder under the app's files
                // directory.
                val dir = repository.preferencesHolder.settings.first().storagePath.ifBlank { File(appContext.filesDir, "scans").path }
                repository.exportToFile(state.fileName, dir, paths)
            }
            uiState.update { it.copy(isExporting = false, exportResult = file.absolutePath) }
            _eventChannel.send(ShowMessageEvent(appContext.getString(R.string.export_saved_to, file.absolutePath)))
        } catch (e: CancellationException) {
            // Cancellation must keep propagating, or a save stopped by onCleared would be reported
            // as a failed export.
            throw e
        } catch (e: Exception) {
            // On failure, exportResult keeps its earlier value and a localized error is set; no
            // message event is sent.
            uiState.update { it.copy(isExporting = false, error = appContext.getString(R.string.export_error)) }
        }
    }

    /** Exports into the share cache and hands the file to the share sheet. */
    fun shareDocument() {
        viewModelScope.launch {
            // isSharing stays true for the whole attempt; the finally block resets it after
            // success, failure or cancellation.
            uiState.update { it.copy(isSharing = true) }
            try {
                val state = uiState.value
                val paths = state.pages.map { it.filteredImagePath ?: it.imagePath }
                // Unlike the save path, this does not check the file name for being blank.
                val path = ShareExporter(exporter.exportRepository, appContext).createShareFile(documentId, state.fileName, ArrayList(paths))
                // The event carries the full path together with its last path segment as the
                // display name.
                _eventChannel.send(ShareEvent(path, File(path).name))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                uiState.update { it.copy(error = appContext.getString(R.string.export_error)) }
            } finally {
                uiState.update { it.copy(isSharing = false) }
            }
        }
    }

    /** Stitches the pages into one preview bitmap (ListCollector). */
    @Suppress("UNCHECKED_CAST")
    suspend fun renderPreviewJob(paths: List<String>) {
        uiState.update { it.copy(isPreparingPreview = true) }
        // ListCollector gets a copy of the paths and a null second argument, and is cast so it can
        // run as the withContext block on the Default dispatcher; the bitmap it returns may be
        // null.
        val bitmap = withContext(Dispatchers.Default, ListCollector(ArrayList(paths), null) as suspend CoroutineScope.() -> android.graphics.Bitmap?)
        uiState.update { it.copy(previewBitmap = bitmap, isPreparingPreview = false) }
    }

    override fun onCleared() {
        exportJob?.cancel()
        // recycle frees the preview's pixel memory once the screen can no longer draw it.
        uiState.value.previewBitmap?.recycle()
        super.onCleared()
    }
}
