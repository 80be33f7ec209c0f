/*
 * Click action that calls onPageSelected with the document id and pages.size + 1, both read from
 * uiState when clicked.
 */
package ui.multipage

import androidx.compose.runtime.State
import app.navigation.DocumentIdNavigation

class PageSelectAction(
    private val onPageSelected: DocumentIdNavigation,
    private val uiState: State<MultiPageUiState>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Both branches make the same call, so kind has no effect; with 2 pages the number passed
        // is 3.
        when (kind) {
            0 -> {
                val onPageSelected = onPageSelected
                val uiState = uiState

                onPageSelected.invoke(
                    uiState.value.documentId,
                    uiState.value.pages.size + 1
                )
            }
            else -> {
                val onPageSelected = onPageSelected
                val uiState = uiState

                onPageSelected.invoke(uiState.value.documentId, uiState.value.pages.size + 1)
            }
        }
    }
}
