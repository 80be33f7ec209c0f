/*
 * Backs the documents list screen. The search text and the folder filter combine into a repository
 * search that restarts whenever either one changes. Selection, view flags and a buffered event
 * channel hold the rest of the screen state. Several public names alias the same flows (sortIndex
 * is columnCount, isGridView is isLoading, isSelectionMode is showRewardDialog), so writing
 * through either name changes one value. Deleting, sharing and folder moves are handed to
 * top-level jobs that run in viewModelScope and receive the view model itself.
 */
package com.torrerix.pdfscanner.ui.screen.documents

import app.ads.MainInterstitialLoop
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.documents.ui.DocumentsStateLoader
import app.documents.ui.AssignFolderAction
import app.documents.ui.assignDocumentFolderJob
import app.documents.ui.bulkDeleteDocumentsJob
import app.documents.ui.openFolderPickerJob
import app.crop.task.ActionLambda
import app.documents.ui.ImagePreview
import app.documents.ui.StartInterstitialAdEffect
import export.AllFilter
import export.DocumentFilter
import export.ShareExporter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.document.repository.DocumentRepository
import app.document.repository.FolderRepository
import settings.SettingsStore

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class DocumentsViewModel @Inject constructor(
    @ApplicationContext internal val appContext: Context,
    internal val documentRepository: DocumentRepository,
    internal val folderRepository: FolderRepository,
    private val settings: SettingsStore,
    internal val dialogState: ShareExporter
) : ViewModel() {

    /**
     * Typed as Any and started at ImagePreview, so the flow can carry whichever state object is
     * written into it.
     */
    private val _documentsState = MutableStateFlow<Any>(ImagePreview)
    val documentsFlow = _documentsState.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val columnCount = MutableStateFlow(0)
    internal val isLoading = MutableStateFlow(false)

    internal val showRewardDialog = MutableStateFlow(false)
    internal val selectedIds = MutableStateFlow(emptySet<String>())
    internal val pendingAction = MutableStateFlow<String?>(null)

    private val _adState = MutableStateFlow<DocumentFilter>(AllFilter)

    // ===== Events =====
    val _eventChannel = Channel<Any>(Channel.BUFFERED)
    /**
     * _eventChannel is public so the ad callbacks can trySend ShowInterstitial and ShowCloseReward
     * into it; receiveAsFlow delivers each event to one collector only.
     */
    val events = _eventChannel.receiveAsFlow()

    /**
     * Both inputs start with a value, so a search begins at once. For example, typing "inv" with
     * AllFilter emits ("inv", AllFilter). flatMapLatest then cancels the previous search and
     * collects searchDocuments("inv", AllFilter).
     */
    val pagedDocuments = combine(_searchQuery, _adState) { query, filter ->
        query to filter
    }.flatMapLatest { (query, filter) ->
        documentRepository.searchDocuments(query, filter)
    }
    val folders  = folderRepository.observeFolders()
    val documents = documentRepository.observeDocuments()

    init {
        viewModelScope.launch { DocumentsStateLoader(this@DocumentsViewModel) }

        // The cast lets the effect object serve as the coroutine body; it is given null as its
        // second argument.
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = StartInterstitialAdEffect(this, null) as suspend CoroutineScope.() -> Unit)
        // The shared loop is started only once per process: start() itself guards that.
        MainInterstitialLoop.start()
    }

    /**
     * Adds the id if it is absent and removes it if present. For example, toggling b in {a, b}
     * leaves {a}, and then toggling a leaves {}, which also turns off the selection-mode flag.
     */
    fun toggleSelection(documentId: String) {
        val value = selectedIds.value
        val set = if (value.contains(documentId)) value - documentId else value + documentId
        selectedIds.value = set
        if (set.isEmpty()) {
            showRewardDialog.value = false
        }
    }

    // ===== The names the screen and its jobs use =====
    val eventChannel get() = _eventChannel
    val shareExporter get() = dialogState
    val documentsState get() = _documentsState
    val _uiState get() = _documentsState
    val searchQuery get() = _searchQuery
    val sortIndex get() = columnCount
    val isGridView get() = isLoading
    val isSelectionMode get() = showRewardDialog
    val folderFilter get() = _adState
    val adState get() = _adState
    val sharingDocumentId get() = pendingAction
    val destinationEvents get() = events

    fun onSearchQueryChanged(query: String) { _searchQuery.value = query }

    fun onSortChanged(index: Int) { columnCount.value = index }

    fun onFolderFilterChanged(filter: DocumentFilter) { _adState.value = filter }

    fun toggleViewMode() = ActionLambda(5, this)()

    fun enterSelectionModeEmpty() = ActionLambda(4, this)()

    /**
     * Entering selection mode replaces any earlier selection with exactly this one document.
     */
    fun enterSelectionMode(documentId: String) {
        showRewardDialog.value = true
        selectedIds.value = setOf(documentId)
    }

    fun clearSelection() = ActionLambda(2, this)()

    fun toggleSelectAll() = ActionLambda(3, this)()

    /**
     * The job gets the selection as it stands at this call; toggles made afterwards do not change
     * what it deletes.
     */
    fun deleteSelected() { viewModelScope.bulkDeleteDocumentsJob(this, selectedIds.value) }

    fun shareDocument(documentId: String) { viewModelScope.assignDocumentFolderJob(this, documentId) }

    fun openFolderPickerForDocument(documentId: String) { viewModelScope.openFolderPickerJob(this, documentId) }

    /**
     * Each move runs in its own coroutine, so two quick calls are not ordered against each other.
     */
    fun moveDocumentToFolder(documentId: String, folderId: String?) { viewModelScope.launch { renameDocument(documentId, folderId) } }

    fun createFolderAndMoveDocument(documentId: String, folderName: String) { viewModelScope.launch { renameFolder(documentId, folderName) } }

    /** The folder picker's choice (DocumentRenameCallback mode 0): move the document to that folder. */
    internal suspend fun renameDocument(documentId: String, folderId: String?) = AssignFolderAction(folderId, null, this, documentId)

    /** The folder picker's new folder (DocumentRenameCallback mode 1): create it and move the document in. */
    internal suspend fun renameFolder(documentId: String, folderName: String) = AssignFolderAction(null, folderName, this, documentId)
}
