/*
 * Holds the document, its pages, selected page index and loading flag.
 */
package ui.multipage

import app.data.DocumentItem

data class MultiPageUiState(
    val documentId: String,
    val documentName: String,
    val pages: List<DocumentItem>,
    val selectedPageIndex: Int,
    val isLoading: Boolean,
)
