/*
 * Supplies a button's text label, chosen by a fixed index: delete in the theme's error colour,
 * save, or cancel. The private constructor limits creation to the class itself, so callers use the
 * three shared companion instances.
 */
package app.folder.manager

import com.torrerix.pdfscanner.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

 class ButtonLabelContent private constructor(private val index: Int) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Index 0 gives delete and 1 gives save; any other index, which from the companion can
        // only be 2, shows cancel.
        when (index) {
            0 -> Text(stringResource(id = R.string.delete), color = MaterialTheme.colorScheme.error)
            1 -> Text(stringResource(id = R.string.save))
            else -> Text(stringResource(id = R.string.cancel))
        }
    }

    companion object {
        val errorLabel: ButtonLabelContent = ButtonLabelContent(0)
        val saveLabel: ButtonLabelContent = ButtonLabelContent(1)
        val cancelLabel: ButtonLabelContent = ButtonLabelContent(2)
    }
}
