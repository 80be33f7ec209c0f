/*
 * Event carrying an already localized error message for display.
 */
package app.documents.ui

data class ShowError(val message: String) : ExportUiState
