/*
 * Fills a save button's row with either a spinner or a save icon, depending on whether an export
 * is running, followed by a fixed gap and the localized save label.
 */
package app.ui.export

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import com.torrerix.pdfscanner.R

@Composable
fun RowScope.SaveButtonContent(uiState: State<ExportUiState>) {
   // The spinner is 20 dp square, while the icon is 18 dp square.
   if (uiState.value.isExporting) {
      // onPrimary is the Material content colour for primary-coloured surfaces, so the spinner
      // matches the icon and text drawn with the default content colour.
      CircularProgressIndicator(
         modifier = Modifier.size(20.dp),
         strokeWidth = 2.dp,
         color = MaterialTheme.colorScheme.onPrimary
      )
   } else {
      // The null description marks the icon as decorative, since the label text beside it already
      // names the action.
      Icon(
         imageVector = Icons.Default.Save,
         contentDescription = null,
         modifier = Modifier.size(18.dp)
      )
   }
   Spacer(modifier = Modifier.size(Spacing.space8))
   Text(text = stringResource(R.string.btn_save_local))
}
