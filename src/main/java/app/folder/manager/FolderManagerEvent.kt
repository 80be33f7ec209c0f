package app.folder.manager

import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerEvent

// The folder manager's events under the names the screen's coroutines use.
typealias UiEvent = FolderManagerEvent
typealias ShowErrorEvent = ShowError
typealias ShowMessageEvent = ShowMessage

/** Sent once after the first folder is created, so the documents list re-reads its folders. */
data object RefreshDocumentList : UiEvent
