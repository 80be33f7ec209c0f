package com.torrerix.pdfscanner.ui.screen.documents

import app.ads.MainInterstitialLoop
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.documents.ui.DocumentsStateLoader
import documents.ImagePreview
import app.documents.ui.StartInterstitialAdEffect
import export.AllFilter
import export.ShareExporter
import javax.inject.Inject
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
    @ApplicationContext private val appContext: Context,
    private val documentRepository: DocumentRepository,
    private val folderRepository: FolderRepository,
    private val settings: SettingsStore,
    private val dialogState: ShareExporter
) : ViewModel() {

    /**
     * ImagePreview is the state until DocumentsStateLoader replaces it.
     */
    private val _documentsState = MutableStateFlow<Any>(ImagePreview)
    val documentsFlow = _documentsState.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val columnCount = MutableStateFlow(0)
    private val isLoading = MutableStateFlow(false)

    private val showRewardDialog = MutableStateFlow(false)
    private val selectedIds = MutableStateFlow(emptySet<String>())
    private val pendingAction = MutableStateFlow<Any?>(null)

    private val _adState = MutableStateFlow<Any>(AllFilter)

    // ===== Events =====
    val _eventChannel = Channel<Any>(Channel.BUFFERED)
    val events = _eventChannel.receiveAsFlow()

    /**
     * flatMapLatest cancels the previous search whenever the query or filter changes, so only
     * results for the latest pair are emitted.
     */
    val pagedDocuments = combine(_searchQuery, _adState) { query, filter ->
        query to filter
    }.flatMapLatest { (query, filter) ->
        documentRepository.searchDocuments(query, filter)
    }
    val folders  = folderRepository.observeFolders()
    val documents = documentRepository.observeDocuments()

    init {
        viewModelScope.launch { DocumentsStateLoader(this@DocumentsViewModel).load() }

        viewModelScope.launch { StartInterstitialAdEffect(this@DocumentsViewModel).start() }
        // The shared loop is started only once per process
        if (MainInterstitialLoop.started.compareAndSet(false, true)) {
            // Launched in MainInterstitialLoop.scope rather than viewModelScope, so clearing this
            // ViewModel does not stop the loop. compareAndSet keeps concurrent instances from
            // starting it twice.
            MainInterstitialLoop.scope.launch { MainInterstitialLoop.start() }
        }
    }

    /**
     * Adds the id if absent and removes it if present. Emptying the selection also hides the
     * reward dialog.
     */
    fun toggleSelection(documentId: String) {
        val value = selectedIds.value
        val set = if (value.contains(documentId)) value - documentId else value + documentId
        selectedIds.value = set
        if (set.isEmpty()) {
            showRewardDialog.value = false
        }
    }
}
