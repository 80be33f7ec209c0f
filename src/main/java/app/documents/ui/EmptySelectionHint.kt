/*
 * Shows a checklist icon described by the selection-mode string, tinted onSurfaceVariant once at
 * least one document is selected and the same color at 0.38 alpha otherwise.
 */
package app.documents.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.model.Document
import com.torrerix.pdfscanner.R

class EmptySelectionHint(val selected: List<Document>) {
    // The icon is dimmed while the list is empty.
    @Composable
    operator fun invoke() {
        // The content description comes from a string resource, so screen readers announce
        // selection mode in the user's language.
        Icon(
            Icons.Default.Checklist, stringResource(R.string.selection_mode),
            tint = (if (this.selected.isNotEmpty()) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurfaceVariant.copy(
                alpha = 0.38f
            ))
        )
    }
}
