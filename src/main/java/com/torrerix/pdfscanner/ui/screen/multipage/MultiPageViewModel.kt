/*
 * Holds the multipage screen state for one document. It starts with the id, an empty name, an
 * empty page list and the other constructor values, and is then fed by two coroutines started at
 * creation.
 */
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.multipage.collectPagesCoroutine
import ui.multipage.MultiPageUiState
import ui.multipage.updateStateCoroutine

@HiltViewModel
class MultiPageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val documentRepository: DocumentRepository,
    multiPageDependency: MultiPageDependency,
) : ViewModel() {
    /**
     * Read from the navigation arguments; a missing id becomes an empty string, not null.
     */
    val documentId: String = savedStateHandle.get<String>("documentId").orEmpty()
    val mutableState = MutableStateFlow(
        MultiPageUiState(
            documentId = documentId,
            documentName = "",
            emptyList(),
            0,
            true,
        ),
    )
    val state = mutableState.asStateFlow()

    /**
     * Both coroutines receive this view model and run in viewModelScope, so they are cancelled
     * when it is cleared.
     */
    init {
        viewModelScope.launch { collectPagesCoroutine(this@MultiPageViewModel) }
        viewModelScope.launch { updateStateCoroutine(this@MultiPageViewModel) }
    }

    /**
     * The index is stored as given, with no range check against the page list.
     */
    fun selectPage(index: Int) {
        mutableState.update { it.copy(selectedPageIndex = index) }
    }
}
