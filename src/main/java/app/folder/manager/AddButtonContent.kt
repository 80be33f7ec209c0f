/*
 * Draws the inside of an add button laid out in a row: a plus icon fixed at 18 dp, a gap of
 * Spacing.space8, then a text label from string resources. Being an object with an invoke
 * operator, it is called as AddButtonContent(scope) from within a RowScope.
 */
package app.folder.manager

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
import app.theme.Spacing

 object AddButtonContent {
        @Composable
        operator fun invoke(scope: RowScope) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            Spacer(Modifier.width(Spacing.space8))
            Text(stringResource(id = com.torrerix.pdfscanner.R.string.ui_adp_18))
        }
    }
