/*
 * Draws the inside of a copy button in the caller's Row: an 18 dp copy icon, a space8 gap, then
 * the localized copy label.
 */
package app.ocr

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import com.torrerix.pdfscanner.R

@Composable
fun RowScope.CopyButtonContent() {
    // The icon has no content description because the label beside it gives the button its text.
    Icon(
        imageVector = Icons.Default.ContentCopy,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    Spacer(Modifier.size(Spacing.space8))
    Text(stringResource(R.string.ocr_action_copy))
}
