/*
 * Launches a coroutine that looks up the document and asks the UI to show the folder picker for
 * it. When the document is not found, currentFolderId is null.
 */
package app.documents.ui

import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.openFolderPickerJob(
    viewModel: DocumentsViewModel,
    documentId: String
): Job = launch {
    val document = viewModel.documentRepository.getDocument(documentId)
    viewModel.eventChannel.send(
        ShowFolderPicker(
            documentId = documentId,
            currentFolderId = document?.folderId
        )
    )
}
