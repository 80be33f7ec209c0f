/*
 * Launches a coroutine that builds one share file from a document's page images and reports the
 * result through the view model's event channel. While it runs, pendingAction holds the document
 * id, and the finally block sets it back to null on every exit. That includes the early returns
 * for a missing document, no pages, or no usable image path. An exception from the repository or
 * the exporter becomes a ShowError. On success, ShareFile carries the path returned by the
 * exporter and the document's name.
 */
package app.documents.ui

import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.assignDocumentFolderJob(
    viewModel: DocumentsViewModel,
    documentId: String
): Job = launch {
    viewModel.pendingAction.value = documentId
    try {
        val document = viewModel.documentRepository.getDocument(documentId)
            ?: run {
                viewModel.eventChannel.send(ShowError(viewModel.appContext.getString(com.torrerix.pdfscanner.R.string.documents_error_document_not_found)))
                return@launch
            }
        val pages = viewModel.documentRepository.getPages(documentId)
        if (pages.isEmpty()) {
            viewModel.eventChannel.send(ShowError(viewModel.appContext.getString(com.torrerix.pdfscanner.R.string.documents_error_no_pages)))
            return@launch
        }
        // Each page uses its filtered image first and imagePath only when there is none. Null or
        // blank paths are dropped, so paths can be shorter than pages.
        val paths = pages.map { it.filteredImagePath ?: it.imagePath }.filterNotNull()
            .filterNot { it.isBlank() }
        if (paths.isEmpty()) {
            viewModel.eventChannel.send(ShowError(viewModel.appContext.getString(com.torrerix.pdfscanner.R.string.documents_error_no_images)))
            return@launch
        }
        val displayName = document.name
        val shareFile = viewModel.shareExporter.createShareFile(documentId, displayName, ArrayList(paths))
        viewModel.eventChannel.send(ShareFile(filePath = shareFile, displayName = displayName))
    } catch (error: Exception) {
        // An exception without a message falls back to the generic share-failed text, which is
        // then placed inside the with-message template.
        val message = error.message ?: viewModel.appContext.getString(com.torrerix.pdfscanner.R.string.documents_error_share_failed)
        viewModel.eventChannel.send(
            ShowError(viewModel.appContext.getString(com.torrerix.pdfscanner.R.string.documents_error_share_failed_with_message, message))
        )
    } finally {
        viewModel.pendingAction.value = null
    }
}
