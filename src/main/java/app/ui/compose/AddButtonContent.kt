/*
 * Supplies the inner content of an add-page button row: an 18 dp plus icon, a fixed gap from the
 * app spacing scale, then the localized add-page label.
 */
package app.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torrerix.pdfscanner.R
import app.theme.Spacing

/**
 * The icon has no content description because the text beside it already names the action for
 * accessibility.
 */
val AddButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(modifier = Modifier.width(Spacing.space8))
    Text(text = stringResource(id = R.string.add_page))
}
