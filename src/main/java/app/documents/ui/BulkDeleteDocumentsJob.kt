/*
 * Launches a coroutine that deletes each id in turn, then clears the selection, hides the reward
 * dialog, shows a count message and logs the event. The count is the size of the id set, and a
 * throwing delete skips every later step.
 */
package app.documents.ui

import app.analytics.Analytics
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.bulkDeleteDocumentsJob(
    viewModel: DocumentsViewModel,
    ids: Set<String>
): Job = launch {
    ids.forEach { viewModel.documentRepository.deleteDocument(it) }
    val count = ids.size
    viewModel.selectedIds.value = emptySet()
    viewModel.showRewardDialog.value = false
    viewModel.eventChannel.send(
        ShowMessage(viewModel.appContext.getString(com.torrerix.pdfscanner.R.string.documents_message_delete_selected, count))
    )
    Analytics.logEvent("document_bulk_delete", mapOf("count" to count))
}
