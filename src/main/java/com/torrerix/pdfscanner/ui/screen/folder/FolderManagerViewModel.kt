/*
 * Backs the folder manager screen by exposing the repository's folders as UI state, a nullable
 * selection and a stream of one-shot events. The folder state starts as loading and clears that
 * flag on the first emission from the repository. Events sent into the channel are each read by a
 * single collector.
 */
package com.torrerix.pdfscanner.ui.screen.folder

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.document.repository.FolderRepository
import app.folder.manager.FolderManagerUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

/** An event of the folder manager screen (app.folder.manager's ShowError, ShowMessage, RefreshDocumentList). */
interface FolderManagerEvent

@HiltViewModel
class FolderManagerViewModel @Inject constructor(
    @ApplicationContext internal val appContext: Context,
    internal val folderRepository: FolderRepository,
) : ViewModel() {

    var hasPendingChange: Boolean = false

    companion object {
        /**
         * Trims, collapses each whitespace run to one space, and returns null when nothing is
         * left; for example "  a \t b " gives "a b", and "   " gives null.
         */
        fun normalizeSpaces(trim: String): String? {
            val one = trim.trim().replace(Regex("\\s+"), " ")
            return if (one.isBlank()) null else one
        }
    }

    /**
     * Upstream collection stays active for five seconds after the last subscriber leaves, so a
     * short gap between collectors does not restart the repository flow.
     */
    val uiState: StateFlow<FolderManagerUiState> = folderRepository.observeFolders()
        .map { folders ->
            FolderManagerUiState(
                folders = folders,
                isLoading = false,
            )
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = FolderManagerUiState(folders = emptyList(), isLoading = true),
        )

    val selection: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * Buffered, so a send does not suspend until the buffer fills; receiveAsFlow hands each event
     * to one collector, not to all of them.
     */
    internal val events = Channel<FolderManagerEvent>(Channel.BUFFERED)
    val eventFlow = events.receiveAsFlow()

}
