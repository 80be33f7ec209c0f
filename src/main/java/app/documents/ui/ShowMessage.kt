/*
 * Event carrying an already localized message, such as the bulk-delete count.
 */
package app.documents.ui

data class ShowMessage(val message: String) : ExportUiState
