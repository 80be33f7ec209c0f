/*
 * Supplies row content for an export button that shows only the localized export label, with no
 * icon.
 */
package app.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torrerix.pdfscanner.R

val ButtonTextContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.action_export))
}
