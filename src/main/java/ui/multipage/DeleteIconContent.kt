/*
 * Composable-callable holder that draws the delete icon, coloured by whether a document was given.
 */
package ui.multipage

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.data.DocumentItem
import com.torrerix.pdfscanner.R

class DeleteIconContent(
    private val pageError: DocumentItem?,
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = stringResource(R.string.delete_page_2),
            tint = if (pageError != null) MaterialTheme.colorScheme.error
            else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
        )
    }
}
