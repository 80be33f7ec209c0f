/*
 * UI event carrying a folder name, which may be null.
 */
package app.documents.ui

data class FolderAssigned(val folderName: String?) : ExportUiState
