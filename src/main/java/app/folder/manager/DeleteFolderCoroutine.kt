/*
 * Deletes a folder by id directly through the repository's DAO, then sends a confirmation with its
 * name and logs the name length; exceptions reach the caller.
 */
package app.folder.manager

import app.analytics.Analytics
import app.data.FolderItem
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel

suspend fun FolderManagerViewModel.deleteFolder(item: FolderItem) {
    folderRepository.folderDao.deleteFolder(item.id)
    events.send(ShowMessageEvent(appContext.getString(R.string.toast_folder_deleted, item.name)))
    Analytics.logEvent("folder_delete", mapOf("name_len" to item.name.length))
}
