/*
 * Renames a folder through the repository, then sends a confirmation with the new name and logs an
 * analytics event with no parameters.
 */
package app.folder.manager

import app.analytics.Analytics
import kotlin.coroutines.cancellation.CancellationException
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel

// Renames the folder; any failure is reported as a taken name.
suspend fun FolderManagerViewModel.renameFolder(oldName: String, newName: String) {
    try {
        folderRepository.renameFolder(oldName, newName)
        events.send(ShowMessageEvent(appContext.getString(R.string.toast_folder_renamed, newName)))
        Analytics.logEvent("folder_rename", emptyMap())
    } catch (e: CancellationException) {
        // Rethrown so that cancellation ends the coroutine instead of being reported as an error.
        throw e
    } catch (e: Exception) {
        events.send(ShowErrorEvent("folder_name_taken"))
    }
}
