/*
 * A filter chip for documents without a folder, shown selected while the filter is
 * DocumentFilter.NoFolder; tapping it passes that filter to onFilterChanged.
 */
package app.documents.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FolderOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.compose.FilterChip
import com.torrerix.pdfscanner.R
import export.DocumentFilter

@Composable
internal fun LazyItemScope.FolderOffItem(folderFilter: DocumentFilter, actions: DocumentsActions) {
    FilterChip(label = stringResource(R.string.no_folder), selected = folderFilter is DocumentFilter.NoFolder, onClick = { actions.onFilterChanged(DocumentFilter.NoFolder) }, icon = Icons.Default.FolderOff)
}
