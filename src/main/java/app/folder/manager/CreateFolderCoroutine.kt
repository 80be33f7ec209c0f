/*
 * Creates a folder through the repository, then clears the selection, sends a confirmation
 * message, logs only the name length, and requests a document list refresh only while no change is
 * already pending.
 */
package app.folder.manager

import app.analytics.Analytics
import kotlin.coroutines.cancellation.CancellationException
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel

// Creates the folder; on failure the name is put back into the selection and reported as taken.
suspend fun FolderManagerViewModel.createFolder(name: String) {
    try {
        folderRepository.createFolder(name)
        selection.value = null
        events.send(ShowMessageEvent(appContext.getString(R.string.toast_folder_created, name)))
        Analytics.logEvent("folder_create", mapOf("name_len" to name.length))
        if (!hasPendingChange) {
            hasPendingChange = true
            events.send(RefreshDocumentList)
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the coroutine is not reported as a taken name.
        throw e
    } catch (e: Exception) {
        selection.value = name
        events.send(ShowErrorEvent("folder_name_taken"))
    }
}
