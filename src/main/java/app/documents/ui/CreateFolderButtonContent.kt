/*
 * Fills a row, such as a button's content, with the create-folder icon, a small gap and the
 * create-folder title in label style.
 */
package app.documents.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import com.torrerix.pdfscanner.R

internal object CreateFolderButtonContent {
    @Composable
    fun RowScope.Content() {
        // The icon has no content description, since the title beside it already names the action.
        Icon(imageVector = Icons.Default.CreateNewFolder, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.size(Spacing.space4))
        Text(text = stringResource(R.string.dialog_create_folder_title), style = MaterialTheme.typography.labelLarge)
    }
}
