/*
 * Draws one radio button and label per LayoutOption entry, in declaration order, marking the one
 * equal to selectedLayout. It holds no state of its own: a click only reports the option through
 * onLayoutChange, and the mark moves only when the caller passes the new selection back in.
 */
package ui.multipage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import app.ui.export.LayoutOption

/** The export-layout choices of the multi-page screen, one radio row each. */
@Composable
fun ExportOptions(selectedLayout: LayoutOption, onLayoutChange: (LayoutOption) -> Unit) {
    Column {
        LayoutOption.entries.forEach { option ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = option == selectedLayout, onClick = { onLayoutChange(option) })
                Text(stringResource(option.labelRes))
            }
        }
    }
}
