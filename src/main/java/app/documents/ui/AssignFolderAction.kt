/*
 * Moves one document into a given folder, a folder created from a name, or out of any folder, then
 * sends FolderAssigned with the folder's name and logs the move.
 */
package app.documents.ui

import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import kotlinx.coroutines.flow.first

internal suspend fun AssignFolderAction(folderId: String?, newFolderName: String?, viewModel: DocumentsViewModel, docId: String?) {
    var targetFolderId = folderId
    if (targetFolderId == null && newFolderName != null && newFolderName.isNotBlank()) {
        // If creation throws, the folder whose name matches the trimmed name, ignoring case, is
        // used instead.
        targetFolderId = try { viewModel.folderRepository.createFolder(newFolderName.trim()).id } catch (e: Exception) {
            viewModel.folderRepository.observeFolders().first().find { it.name.equals(newFolderName.trim(), ignoreCase = true) }?.id
        }
    }
    // A name was given, even a blank one, but no folder id came of it, so nothing moves.
    if (targetFolderId == null && newFolderName != null) return
    // The target stays null only when no folder was chosen (the document leaves its folder).
    viewModel.documentRepository.moveDocument(targetFolderId, System.currentTimeMillis(), docId ?: return)
    val folderName = targetFolderId?.let { viewModel.folderRepository.findFolder(it) }
    viewModel.eventChannel.send(FolderAssigned(folderName?.name))
    app.analytics.Analytics.log("document_assign_folder", mapOf("folder_id" to (targetFolderId ?: "")))
}
