/*
 * Returns a lazy-list body that emits one PageCard per page, passing on the selection, scope and
 * delete callback. Items are keyed by page id, so item state follows its page when pages move or
 * are deleted.
 */
package ui.multipage

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import app.data.DocumentItem
import c3.k0_2

internal fun pagesListBuilder(
    pages: List<DocumentItem>,
    selectedIndex: Int,
    coroutineScope: k0_2,
    onPageDelete: (Int, DocumentItem) -> Unit
): LazyListScope.() -> Unit = {
    itemsIndexed(
        items = pages,
        key = PageKeySelector::select,
    ) { index, page ->
        PageCard(
            page = page,
            index = index,
            pages = pages,
            selectedIndex = selectedIndex,
            coroutineScope = coroutineScope,
            onPageDelete = onPageDelete,
        )
    }
}
