package app.ui.export

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torrerix.pdfscanner.R

/** The export screen's small composable blocks. */
object ExportComposables {
    val backIconContent: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.acd_back), tint = MaterialTheme.colorScheme.onSurface)
    }

    val fileNameLabel: @Composable () -> Unit = { Text(stringResource(R.string.export_file_name)) }

    val fieldLabel: @Composable () -> Unit = fileNameLabel
}
