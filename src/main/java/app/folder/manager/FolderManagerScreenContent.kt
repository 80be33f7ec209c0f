/*
 * Lays out the folder manager screen inside the scaffold padding: a header with back and create
 * actions, a divider, then a body chosen from the current UI state. Because uiState.value is read
 * during composition, a change to loading or to the folder list recomposes the screen. Create
 * clicks only set dialogState to true; the dialog is shown by whatever observes that state.
 */
package app.folder.manager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import androidx.compose.foundation.lazy.items
import app.data.FolderItem

/**
 * listModel becomes the header's back action. selectionState, renameState and deleteState are not
 * read here; they are handed on to each list row.
 */
internal class FolderManagerScreenContent(private val listModel: () -> Unit, private val uiState: State<FolderManagerUiState>, private val dialogState: MutableState<Boolean>, private val selectionState: MutableState<FolderItem?>, private val renameState: MutableState<String>, private val deleteState: MutableState<FolderItem?>) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            app.folder.manager.FolderHeader(onBack = listModel, onCreateClick = { dialogState.value = true })
            HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outlineVariant)
            // Loading is checked first, so the centred spinner shows even when folders is not
            // empty.
            when { uiState.value.isLoading -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = MaterialTheme.colorScheme.primary) }
                // An empty list shows the empty state with the same create action. Otherwise each
                // folder becomes a LazyColumn item keyed by its id, so rows keep their remembered
                // state when folders move. Compose requires lazy keys to be unique.
                uiState.value.folders.isEmpty() -> app.folder.manager.EmptyFolderState(onCreateClick = { dialogState.value = true })
                else -> LazyColumn(contentPadding = PaddingValues(vertical = Spacing.space8), verticalArrangement = Arrangement.spacedBy(0.dp), content = { val folders = uiState.value.folders; items(folders.size, key = { folders[it].id }) { with(FolderListItemContent(folders, selectionState, renameState, deleteState)) { invoke(it) } } }) }
        }
    }
}
