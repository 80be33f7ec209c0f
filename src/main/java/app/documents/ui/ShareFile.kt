/*
 * Event asking the UI to share the exported file at filePath under displayName.
 */
package app.documents.ui

data class ShareFile(
    val filePath: String,
    val displayName: String
) : ExportUiState
