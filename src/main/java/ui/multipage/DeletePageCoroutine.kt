/*
 * Runs the repository update for a deleted page, then logs an analytics event with the document id
 * and the page count expected to remain.
 */
package ui.multipage

import app.analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel

internal suspend fun deletePageCoroutine(viewModel: MultiPageViewModel, pageId: String) {
    val documentId = viewModel.documentId
    viewModel.documentRepository.updateDocumentStats(pageId, documentId)
    // Read from the current state, which still lists the deleted page, so three pages give
    // remaining 2.
    val remaining = viewModel.mutableState.value.pages.size - 1
    Analytics.logEvent("multipage_delete_page", mapOf("document_id" to documentId, "remaining" to remaining))
}

/** The page delete as a coroutine body (ActionCallback's delete confirmation launches it). */
internal fun DeletePageCoroutine(viewModel: MultiPageViewModel, pageId: String): suspend CoroutineScope.() -> Unit =
    { deletePageCoroutine(viewModel, pageId) }
