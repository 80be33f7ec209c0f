package ui.multipage

/**
 * Data class equality is structural, so copies with identical fields compare equal.
 */
data class MultiPageUiState(
    val documentId: String,
    val documentName: String,
    val pages: List<Any>,
    val selectedPageIndex: Int,
    val isLoading: Boolean,
)
