/*
 * Event for an interstitial placement, where showCloseRewardOnClosed defaults to true.
 */
package app.documents.ui

data class ShowInterstitial(
    val placementId: String,
    val showCloseRewardOnClosed: Boolean = true
) : ExportUiState
