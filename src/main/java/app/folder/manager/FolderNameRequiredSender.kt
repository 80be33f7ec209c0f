/*
 * Sends a ShowError with the folder_name_required key through the view model's events, so it must
 * run in a coroutine.
 */
package app.folder.manager

import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel

internal suspend fun FolderNameRequiredSender(viewModel: FolderManagerViewModel) {
                        viewModel.events.send(ShowError("folder_name_required"))
                    }
