/*
 * Sends the "folder_name_required" error event through the view model's events.
 */
package app.folder.manager

import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel

suspend fun FolderManagerViewModel.showNameRequiredError() = events.send(ShowErrorEvent("folder_name_required"))
