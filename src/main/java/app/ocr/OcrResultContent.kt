/*
 * Builds the OCR result body as a vertically scrolling column. The column shows the filtered
 * recognized text in a selectable 24 sp style, or an empty-state message when that text is blank.
 * Below it, it can add a confidence line taken from the UI state. The text comes from the view
 * model, while the confidence comes from the uiState passed in.
 */
package app.ocr

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.theme.Spacing
import app.theme.AppTypography
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.ocr.OcrResultViewModel

@Composable
fun OcrResultContent(
    viewModel: OcrResultViewModel,
    uiState: State<OcrResultUiState>,
) {
    // verticalScroll comes before padding, so the space20 padding sits inside the scrolled content
    // and scrolls with it.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(Spacing.space20),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val filtered = viewModel.getFilteredText()
        // isBlank also counts whitespace-only text as empty, so a result of only spaces and
        // newlines shows the empty message.
        if (filtered.isBlank()) {
            Text(
                text = stringResource(R.string.ocr_empty_message),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
        } else {
            // Wrapping the text in a SelectionContainer lets the user select and copy parts of it.
            SelectionContainer {
                Text(filtered, color = MaterialTheme.colorScheme.onSurface, fontSize = 24.sp, style = AppTypography.typography.bodyLarge)
            }
        }
        // A null progress hides this line. The confidence is shown as a whole percent, truncated:
        // 0.425 becomes 42.
        val progress = uiState.value.progress
        if (progress != null) {
            // The spacer is added only together with the confidence line, so no gap is left when
            // progress is null.
            Spacer(Modifier.height(Spacing.space16))
            Text(
                text = stringResource(R.string.mergelens_progress, (progress.averageConfidence * 100).toInt()),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
