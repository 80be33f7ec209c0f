/*
 * Lays out the folder choice sheet as a column of clickable rows, ending in an inline field for a
 * new folder name. searchVisible and searchText are state owned by the caller: the first switches
 * the last row from a button to the field, and the second holds the typed name across
 * recompositions.
 */
package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FolderOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.data.FolderItem
import app.documents.ui.DocumentRenameCallback
import app.theme.Spacing
import com.torrerix.pdfscanner.R

/**
 * The folder sheet's body: the document's name, "no folder", one row per folder (onSelect gets the
 * folder id, null for none), and a new-folder field whose name goes to onConfirm.
 */
@Composable
internal fun BottomSheetContent(
    items: List<Any>,
    query: String?,
    onSelect: DocumentRenameCallback?,
    searchVisible: MutableState<Boolean>,
    onConfirm: DocumentRenameCallback?,
    searchText: MutableState<String>,
) {
    Column(Modifier.fillMaxWidth().padding(Spacing.space16)) {
        Text(stringResource(R.string.caption_sheet_folder), style = MaterialTheme.typography.titleMedium)
        // Skipped when query is null, so the title stands alone.
        if (query != null) Text(query, style = MaterialTheme.typography.bodySmall)
        // Because onSelect is nullable, a null callback leaves every row clickable but doing
        // nothing.
        SheetRow(Icons.Default.FolderOff, stringResource(R.string.no_folder)) { onSelect?.invoke(null) }
        // Entries that are not FolderItem are dropped without a row; folders keep the list's
        // order.
        items.filterIsInstance<FolderItem>().forEach { folder ->
            SheetRow(Icons.Default.Folder, folder.name) { onSelect?.invoke(folder.id) }
        }
        // Nothing in this function sets the flag back to false, so the field stays open until the
        // caller resets it.
        if (!searchVisible.value) {
            SheetRow(Icons.Default.CreateNewFolder, stringResource(R.string.dialog_create_folder_title)) { searchVisible.value = true }
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(searchText.value, { searchText.value = it }, Modifier.weight(1f), singleLine = true)
                // Disabled for blank text, such as "   ". Text that is not blank is passed
                // untrimmed, so " Tax " reaches onConfirm with its spaces.
                TextButton(onClick = { onConfirm?.invoke(searchText.value) }, enabled = searchText.value.isNotBlank()) {
                    Text(stringResource(R.string.action_create))
                }
            }
        }
    }
}

@Composable
internal fun SheetRow(icon: androidx.compose.ui.graphics.vector.ImageVector, label: String, onClick: () -> Unit) {
    // clickable comes before the vertical padding, so the padding is part of the touch area.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = Spacing.space12), verticalAlignment = Alignment.CenterVertically) {
        // A null description makes the icon decorative, and the label text beside it is read
        // instead.
        Icon(icon, null)
        Text(label, Modifier.padding(start = Spacing.space12))
    }
}
