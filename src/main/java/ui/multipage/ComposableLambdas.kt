/*
 * Holds two fixed composable lambdas: an add icon whose content description is the "add" string,
 * and a text label with the rename string. Both resolve their strings at composition time, so they
 * follow the current locale.
 */
package ui.multipage

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torrerix.pdfscanner.R

/** The multi-page screen's small composable blocks. */
object ComposableLambdas {
    val addPageButtonContent: @Composable () -> Unit = { Icon(Icons.Default.Add, stringResource(R.string.add)) }

    val textFieldLabel: @Composable () -> Unit = { Text(stringResource(R.string.action_rename)) }
}
