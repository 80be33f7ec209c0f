package app.ocr

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torrerix.pdfscanner.R

/**
 * The OCR screen's fixed composable pieces: the search placeholder and the two button bodies.
 */
object OcrResultSingletons {
    val searchPlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.ocr_search_placeholder)) }
    val secondaryButtonContent: @Composable RowScope.() -> Unit = { CopyButtonContent() }
    val primaryButtonContent: @Composable RowScope.() -> Unit = { SelectAllButtonContent() }
}
