/*
 * Draws one entry of a lazy page list: a numbered thumbnail, and beside it a dropdown holding a
 * single Delete action. A tap passes the item's index to itemActions. A long press opens the menu,
 * and choosing Delete closes it and passes both index and page to onMenuAction. The menu's open
 * state is kept per item.
 */
package ui.multipage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import app.data.DocumentItem
import app.ui.compose.ImageThumbnail

class PageListItemContent(
    private val pages: List<DocumentItem>,
    private val selectedIndex: Int,
    private val itemActions: (Int) -> Unit,
    private val onMenuAction: (Int, DocumentItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // pages[index] throws if the index is outside the list, so the caller must only pass
        // indices within pages.
        val page = pages[index]
        // remember is tied to this item's place in the composition, so each row has its own menu
        // flag, and every menu starts closed.
        var showActionsMenu by remember { mutableStateOf(false) }
        // The thumbnail shows index + 1, so the first page is labelled 1. It is highlighted when
        // its index equals selectedIndex.
        Box(contentAlignment = Alignment.TopStart) {
            // Long-pressing a thumbnail opens the page's action menu
            ImageThumbnail(
                imagePath = page.filteredImagePath ?: page.imagePath,
                number = index + 1,
                selected = index == selectedIndex,
                onClick = { itemActions(index) },
                onLongClick = { showActionsMenu = true },
            )
            // The Delete item closes the menu before calling onMenuAction, so the menu does not
            // stay expanded whatever the callback then does.
            DropdownMenu(
                expanded = showActionsMenu,
                onDismissRequest = { showActionsMenu = false },
                content = {
                    DropdownMenuItem(
                        text = { Text("Delete") },
                        onClick = {
                            showActionsMenu = false
                            onMenuAction(index, page)
                        },
                    )
                },
            )
        }
    }
}
