package app.ui.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torrerix.pdfscanner.R

/**
 * The file card's two button icons, as FileCardRow reads them: 20 dp, described, tinted
 * onSurfaceVariant. (ComposableLambdas.java holds the same icons in compiled form.)
 */
object ComposableLambdas {
    val textFieldsIconLambda: @Composable () -> Unit = {
        Icon(Icons.Default.TextFields, stringResource(R.string.text_formatting_icon_description), Modifier.size(20.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }

    val shareIconLambda: @Composable () -> Unit = {
        Icon(Icons.Default.Share, stringResource(R.string.share_icon_description), Modifier.size(20.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
