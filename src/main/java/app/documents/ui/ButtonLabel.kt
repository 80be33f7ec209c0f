/*
 * Row-scoped button labels: the delete-confirm text in the theme's error colour, and a private
 * cancel text in the default colour.
 */
package app.documents.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torrerix.pdfscanner.R

private object ButtonLabel {
    @Composable
    fun RowScope.errorLabel() {
        Text(text = stringResource(R.string.dialog_delete_confirm), color = MaterialTheme.colorScheme.error)
    }

    @Composable
    private fun RowScope.plainLabel() {
        Text(text = stringResource(R.string.button_cancel))
    }
}
