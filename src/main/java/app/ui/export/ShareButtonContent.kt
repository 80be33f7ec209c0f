/*
 * Fills a share button with its own full-width row that centres either a spinner or a share icon,
 * then a gap and the localized share label, all in the secondary colour.
 */
package app.ui.export

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import com.torrerix.pdfscanner.R

@Composable
fun RowScope.ShareButtonContent(uiState: State<ExportUiState>) {
   // This inner row fills the width and centres its children itself, instead of relying on the
   // arrangement of the enclosing RowScope.
   Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically
   ) {
      // Reading the state's value here ties recomposition to isSharing changes.
      if (uiState.value.isSharing) {
         // The spinner and the icon are both 18 dp, so switching between them leaves the label
         // where it is.
         CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            strokeWidth = 2.dp,
            color = MaterialTheme.colorScheme.secondary
         )
      } else {
         // The tint is set explicitly, so the icon uses secondary instead of the inherited content
         // colour.
         Icon(
            imageVector = Icons.Default.Share,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.secondary
         )
      }
      Spacer(modifier = Modifier.size(Spacing.space8))
      // The text colour is set to match the icon, because the inherited content colour is not used
      // here.
      Text(
         text = stringResource(R.string.btn_share),
         color = MaterialTheme.colorScheme.secondary
      )
   }
}
