/*
 * Builds drop-down menu entries in two ways: one overload emits an item for each string, built
 * from its position and the current selection, and the other emits a single entry bound to a
 * document item. Both remember their click handler, so recomposition reuses it until its keys
 * change, and each hands the shared open-state flag to that handler.
 */
package app.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ui.multipage.DropdownItemClick
import ui.multipage.DropdownItemLambdas
import callbacks.Callback
import documents.DocumentItem

@Composable
fun ColumnScope.DropdownItemsContent(
    items: List<String>,
    onItemSelected: Callback,
    selectedIndex: Int,
    expanded: MutableState<Boolean>
) {
    items.forEachIndexed { index, label ->
        val labelLambda = ColoredTextLambda(label, index, selectedIndex)
        val onClick = remember(onItemSelected, index) { DismissAction(onItemSelected, index, expanded) }
        DropdownMenuItem(text = labelLambda, onClick = onClick)
    }
}

@Composable
fun ColumnScope.DropdownItemsContent(
    action: (Int, DocumentItem) -> Unit,
    index: Int,
    item: DocumentItem,
    state: MutableState<Boolean>
) {
    val onClick = remember(action, index, item) { DropdownItemClick(action, index, item, state) }
    DropdownMenuItem(
        text = DropdownItemLambdas.label,
        onClick = onClick,
        leadingIcon = DropdownItemLambdas.icon
    )
}
