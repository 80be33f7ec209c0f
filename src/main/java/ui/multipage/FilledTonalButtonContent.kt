/*
 * Fills a button row with an 18 dp add icon, a 6 dp gap and the add label. The icon has no content
 * description, so the label alone names the action.
 */
package ui.multipage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torrerix.pdfscanner.R

@Composable
internal fun RowScope.FilledTonalButtonContent() {
    Icon(Icons.Default.Add, null, Modifier.size(18.dp))
    Spacer(Modifier.size(6.dp))
    Text(stringResource(R.string.add))
}
