/*
 * Draws the trash icon for deleting selected documents, with a colour that depends on whether
 * anything is selected.
 */
package app.documents.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torrerix.pdfscanner.R

internal class DeleteSelectedIcon(
    private val selectedIds: Set<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = stringResource(R.string.documents_selection_delete),
            tint = if (selectedIds.isNotEmpty()) {
                MaterialTheme.colorScheme.error
            } else {
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
            },
        )
    }
}
