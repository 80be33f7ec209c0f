/*
 * Fills a button row with a 16 dp PDF icon, a 6 dp gap and the multi-page PDF label in the
 * labelMedium style. This is smaller than the add button's 18 dp icon, and the icon has no content
 * description.
 */
package ui.multipage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torrerix.pdfscanner.R

@Composable
internal fun RowScope.PdfButtonContent() {
    Icon(Icons.Default.PictureAsPdf, null, Modifier.size(16.dp))
    Spacer(Modifier.size(6.dp))
    Text(stringResource(R.string.multi_page_pdf), style = MaterialTheme.typography.labelMedium)
}
