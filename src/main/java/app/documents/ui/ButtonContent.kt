/*
 * Private composables: a pill-shaped outlined button that shows the create-folder content and
 * calls onCreateFolder, and a plain text for a row.
 */
package app.documents.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun LazyItemScope.ButtonContent(onCreateFolder: () -> Unit) {
    OutlinedButton(onClick = onCreateFolder, shape = RoundedCornerShape(50)) {
        // Content is a member extension, so it needs this object as a receiver alongside the
        // button's RowScope.
        with(CreateFolderButtonContent) { Content() }
    }
}

@Composable
private fun RowScope.ButtonText(text: String) {
    Text(text = text)
}
