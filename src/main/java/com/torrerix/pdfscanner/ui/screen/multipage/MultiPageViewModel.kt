package com.torrerix.pdfscanner.ui.screen.multipage

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.document.repository.DocumentRepository
import app.multipage.MultiPageDependency
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ui.multipage.CollectPagesCoroutine
import ui.multipage.MultiPageUiState
import ui.multipage.UpdateStateCoroutine

@HiltViewModel
class MultiPageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val documentRepository: DocumentRepository,
    multiPageDependency: MultiPageDependency,
) : ViewModel() {
    /**
     * A missing "documentId" argument becomes an empty string, not null.
     */
    val documentId: String = savedStateHandle.get<String>("documentId").orEmpty()
    /**
     * Starts with an empty status label, no pages, 0 and true until the coroutines below update
     * it.
     */
    private val _state = MutableStateFlow(
        MultiPageUiState(
            documentId = documentId,
            statusLabel = "",
            emptyList(),
            0,
            true,
        ),
    )
    val state = _state.asStateFlow()

    init {
        // Both coroutines run in viewModelScope and are cancelled when the ViewModel is cleared.
        viewModelScope.launch(block = CollectPagesCoroutine(this))
        viewModelScope.launch(block = UpdateStateCoroutine(this))
    }
}
