/*
 * Event asking the UI to show the close reward for this placement.
 */
package app.documents.ui

data class ShowCloseReward(val placementId: String) : ExportUiState
