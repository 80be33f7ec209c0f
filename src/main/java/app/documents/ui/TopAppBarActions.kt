/*
 * Supplies the selection bar's two action buttons. One calls onNavigationClick and shows an icon
 * chosen by inSelectionMode, and the other is a delete button that calls onDeleteSelected.
 */
package app.documents.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class TopAppBarActions(
    private val onNavigationClick: () -> Unit,
    private val onDeleteSelected: () -> Unit,
    private val selectedIds: Set<String>,
    private val inSelectionMode: Boolean,
) {
    @Composable
    fun invoke(scope: RowScope) {
        IconButton(
            onClick = onNavigationClick,
            content = {
                SelectionNavigationIcon(inSelectionMode)
            },
        )
        // Delete is enabled only when at least one id is selected. DeleteSelectedIcon applies the
        // same test, so its dimmed tint matches the disabled state.
        val hasSelection = selectedIds.isNotEmpty()
        IconButton(
            onClick = onDeleteSelected,
            enabled = hasSelection,
            content = {
                DeleteSelectedIcon(selectedIds)()
            },
        )
    }
}
