/*
 * Export screen composable. It reads the view model's state, hands one-off events and the
 * interstitial to helpers started in launched effects, and shows the export content in a scaffold.
 * An error in the state opens a dialog: retry clears the error and runs the export again, while
 * dismissing or cancelling only clears it.
 */
package app.export

import androidx.activity.ComponentActivity
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.NavCallback
import app.ui.export.ExportInterstitialAd
import app.ui.export.ExportResultCollector
import app.ui.export.ExportScreenContent
import app.ui.export.TextButtonLabel
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Route.Export: file name, format, preview, save and share of one document. */
@Suppress("UNCHECKED_CAST")
@Composable
fun ExportScreen(
    documentId: String,
    onBack: NavCallback,
    onClose: NavCallback,
    viewModel: ExportViewModel = hiltViewModel(),
) {
    // The context also serves as the activity for the interstitial; if it is not a
    // ComponentActivity, the helper receives null.
    val context = LocalContext.current
    // This is a State, so each read of uiState.value below makes the composable recompose on state
    // changes.
    val uiState = viewModel.uiState.collectAsState()
    // Toasts, share sheet, close and the save reward come through the view model's events.
    LaunchedEffect(viewModel) { ExportResultCollector(viewModel, context, onClose) }
    // The export interstitial loads once an export result exists.
    LaunchedEffect(uiState.value.exportResult) {
        (ExportInterstitialAd(context as? ComponentActivity, uiState, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    val error = uiState.value.error
    // A non-null error is the only trigger for the dialog. Clearing it with update closes the
    // dialog on the next recomposition.
    if (error != null) {
        AlertDialog(
            onDismissRequest = { viewModel.uiState.update { it.copy(error = null) } },
            confirmButton = {
                TextButton(onClick = { viewModel.uiState.update { it.copy(error = null) }; viewModel.exportDocument() }) {
                    // The label composable runs with TextButtonLabel.KIND_ZERO as its receiver;
                    // KIND_ONE labels the dismiss button below.
                    with(TextButtonLabel.KIND_ZERO) { invoke() }
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.uiState.update { it.copy(error = null) } }) {
                    with(TextButtonLabel.KIND_ONE) { invoke() }
                }
            },
            title = { Text(stringResource(R.string.export_error)) },
            text = { Text(error) },
        )
    }
    // The content receives the State object rather than its value, so it reads the latest state
    // itself.
    Scaffold { innerPadding -> ExportScreenContent(innerPadding, onBack, viewModel, uiState) }
}
