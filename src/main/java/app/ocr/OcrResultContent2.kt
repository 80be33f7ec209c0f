/*
 * Builds the OCR result screen as one column: a row of language chips, a single-line search field,
 * a middle area that fills the leftover height, and a bottom row of two buttons. Every shown value
 * is read from uiState.value during composition, so the screen recomposes when that state changes.
 * User input goes back through viewModel: updateSearchQuery for the field, and click handlers
 * built around viewModel for the chips and buttons. The middle area shows a spinner while
 * isLoading is true and otherwise a card holding OcrResultContent.
 */
package app.ocr

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import app.ui.compose.ActionCallback
import app.ui.compose.FilterChip
import app.navigation.ClickAction
import ui.multipage.ActionThunk
import com.torrerix.pdfscanner.ui.screen.ocr.OcrResultViewModel

@Composable
fun OcrResultContent2(
    innerPadding: PaddingValues,
    viewModel: OcrResultViewModel,
    options: List<Pair<String, String>>,
    uiState: State<OcrResultUiState>,
    context: Context,
    clipboardManager: ClipboardManager
) {
    // The padding modifiers stack in order, so content is inset first by the scaffold's
    // innerPadding and then by the fixed horizontal and vertical spacing. Children are separated
    // by space20.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = Spacing.space16, vertical = Spacing.space8),
        verticalArrangement = Arrangement.spacedBy(Spacing.space20),
    ) {
        // One chip per options entry, in list order.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(Spacing.space8),
            verticalAlignment = Alignment.Top,
        ) {
            // Each option pairs a language code with its label
            for (option in options) {
                // A chip is selected only when its code equals selectedLanguage. For example, with
                // selectedLanguage "en", just the chip whose first is "en" shows selected; if no
                // code matches, none does. The click handler gets the code, not the label.
                FilterChip(
                    label = option.second,
                    selected = uiState.value.selectedLanguage == option.first,
                    onClick = ClickAction(5, viewModel, option.first),
                )
            }
        }

        // The field is controlled: it shows uiState's searchQuery, and each edit goes to
        // viewModel.updateSearchQuery, so typed text appears only once the state holds it.
        // RoundedCornerShape(50) means 50 percent corners, which gives a pill shape.
        OutlinedTextField(
            value = uiState.value.searchQuery,
            onValueChange = viewModel::updateSearchQuery,
            placeholder = OcrResultSingletons.searchPlaceholder,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp),
            textStyle = MaterialTheme.typography.bodyLarge,
            singleLine = true,
            shape = RoundedCornerShape(50),
        )

        // Both branches use weight(1f), so either the spinner or the card takes all height left
        // between the search field and the buttons, keeping the button row at the bottom.
        if (uiState.value.isLoading) {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        } else {
            Card(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
                shape = MaterialTheme.shapes.medium,
                colors =
                    CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surface,
                    ),
                elevation =
                    CardDefaults.cardElevation(
                        defaultElevation = 1.dp,
                    ),
            ) {
                // The result body gets the same viewModel and uiState as this screen.
                OcrResultContent(viewModel, uiState)
            }
        }

        // The bottom padding of space20 adds to the column's own vertical padding.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = Spacing.space20),
            horizontalArrangement = Arrangement.spacedBy(Spacing.space12),
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons use weight(1f), so they split the row's width equally after the space12
            // gap. This handler is built from viewModel, context and clipboardManager and uses
            // secondary colours.
            Button(
                onClick = ActionCallback(7, viewModel, context, clipboardManager),
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary, contentColor = MaterialTheme.colorScheme.onSecondary),
                contentPadding = PaddingValues(vertical = 14.dp),
                content = OcrResultSingletons.secondaryButtonContent,
            )

            // Unlike the first button, this handler also receives uiState, and the button keeps
            // the default colours.
            Button(
                onClick = ActionThunk(viewModel, clipboardManager, context, uiState, 2),
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(50),
                contentPadding = PaddingValues(vertical = 14.dp),
                content = OcrResultSingletons.primaryButtonContent,
            )
        }
    }
}
