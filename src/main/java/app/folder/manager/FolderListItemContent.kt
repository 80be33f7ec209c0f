/*
 * Renders one row of a lazy folder list by index, binding a FolderItemCard to that folder.
 */
package app.folder.manager

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.data.FolderItem

internal class FolderListItemContent(private val folders: List<FolderItem>, private val renameState: MutableState<FolderItem?>, private val menuState: MutableState<String>, private val deleteState: MutableState<FolderItem?>) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val folder = folders[index]
        // Both actions are remembered per folder, so recomposition keeps the same lambdas until
        // the folder changes. Delete only stores the folder in deleteState.
        app.folder.manager.FolderItemCard(folder, remember(folder) { app.folder.manager.FolderRenameAction(folder, renameState, menuState) }, remember(folder) { { deleteState.value = folder } })
    }
}
