/*
 * Keys each list item by its page id, ignoring the index.
 */
package ui.multipage

import app.data.DocumentItem

internal object PageKeySelector {
     fun select(index: Int, page: DocumentItem): Any = page.id
}
