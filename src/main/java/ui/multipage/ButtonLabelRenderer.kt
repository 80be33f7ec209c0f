/*
 * Picks a button label by variant: 0 shows the click-here text, 2 shows delete in the theme error
 * color, and 1 or any unknown value shows done.
 */
package ui.multipage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torrerix.pdfscanner.R

@Composable
internal fun RowScope.ButtonLabelRenderer(variant: Int) {
    when (variant) {
        0 -> { Text(stringResource(R.string.app_click_here)) }
        1 -> { Text(stringResource(R.string.done)) }
        2 -> { Text(stringResource(R.string.delete), color = MaterialTheme.colorScheme.error) }
        else -> { Text(stringResource(R.string.done)) }
    }
}
