/*
 * Event opening the folder picker for a document, with its current folder id or null.
 */
package app.documents.ui

data class ShowFolderPicker(val documentId: String, val currentFolderId: String?) : ExportUiState
