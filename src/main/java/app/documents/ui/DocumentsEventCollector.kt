/*
 * Suspends while the view model's event flow is collected, handing each event to a
 * SnackbarCollector built from the dialog openers, snackbar host, context, view model and
 * target-document state.
 */
package app.documents.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.ui.collect.SnackbarCollector
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel

internal suspend fun DocumentsEventCollector(
    viewModel: DocumentsViewModel, showFolderDialog: () -> Unit, snackbarState: SnackbarHostState, appContext: Context, showRenameDialog: () -> Unit, targetDocId: MutableState<String?>
) {
    viewModel.events.collect(SnackbarCollector(showFolderDialog, snackbarState, appContext, showRenameDialog, viewModel, targetDocId))
}
