/*
 * Shows the selection top bar inside a full-width surface when isVisible is true, and composes
 * nothing otherwise. Its constructor arguments are handed on to SelectionTopBar under different
 * names.
 */
package app.documents.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class SelectionBarSurface(
    private val isVisible: Boolean,
    private val selectedIds: Set<String>,
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit,
    private val onDismiss: () -> Unit,
    private val isExpanded: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // When isVisible is false nothing is composed, so the bar takes no space.
        if (isVisible) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.surfaceContainer,
            ) {
                // The arguments map as follows: onPrimaryClick becomes onSearchClick,
                // onSecondaryClick becomes onNavigationClick, onDismiss becomes onDeleteSelected
                // and isExpanded becomes isSelectionMode. The bar is built and invoked at once on
                // each composition.
                SelectionTopBar(
                    selectedIds = selectedIds,
                    onSearchClick = onPrimaryClick,
                    onNavigationClick = onSecondaryClick,
                    onDeleteSelected = onDismiss,
                    isSelectionMode = isExpanded,
                )()
            }
        }
    }
}
