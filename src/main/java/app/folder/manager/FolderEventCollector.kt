/*
 * Suspends while collecting the view model's event flow. It passes each event to a
 * SnackbarCollector built from the message, action label, host state and context.
 */
package app.folder.manager

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel
import app.ui.snackbar.SnackbarCollector

internal suspend fun FolderEventCollector(viewModel: FolderManagerViewModel, message: String, actionLabel: String, snackbarHostState: SnackbarHostState, context: Context) = viewModel.eventFlow.collect(SnackbarCollector(message, actionLabel, snackbarHostState, context, 2))
