package app.folder.manager

import androidx.compose.runtime.MutableState
import app.data.FolderItem

/** Opens the rename dialog for [folder], its field starting from the folder's name. */
class FolderRenameAction(
    private val folder: FolderItem,
    private val renameState: MutableState<FolderItem?>,
    private val menuState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        menuState.value = ""
        renameState.value = folder
    }
}
