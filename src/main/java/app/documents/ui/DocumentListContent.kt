/*
 * Fills a lazy layout with one entry per document, built through DocumentItems, and implements
 * Function1<Any, Unit> so it can be passed directly as the layout's content lambda. The Any
 * argument is cast by kind: kind 0 expects a LazyGridScope, every other kind a LazyListScope, so
 * the caller must pass the scope that matches kind or the cast throws ClassCastException. Only the
 * list branch appends a trailing native ad entry.
 */
package app.documents.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import app.ads.AdUiCallbacks
import app.common.Callback
import app.model.Document
import app.navigation.NavGraphSetup
import app.ui.compose.Callback2

class DocumentListContent(
    val documents: List<Document>,
    val documentActions: Callback2,
    val onDocumentClick : AdUiCallbacks,
    val onDocumentLongClick : NavGraphSetup,
    val onDocumentMenuClick : Callback,
    val selectionMode : Boolean,
    val selectedIds : Set<String>,
    val focusedId: String?,
    val kind: Int,
) : Function1<Any, Unit> {
    // kind 0 fills a grid scope; any other kind fills a list scope and appends the native ad item.
    override operator fun invoke(lazyListScope: Any) {
        when (kind) {
            0 -> {
                val scope = lazyListScope as LazyGridScope
                // Keys come from document ids, which lazy layouts require to be unique; two
                // documents sharing an id would make the layout throw. A null span keeps every
                // card in one cell and a null content type puts all items in one reuse pool.
                return (scope.items(
                    documents.size, key = { i: Int -> documents.get(i).id }, span = null,
                    contentType = { null },
                    itemContent = { i: Int ->
                        DocumentItems(
                            documents = documents,
                            documentActions = documentActions,
                            onDocumentClick = onDocumentClick,
                            onDocumentLongClick = onDocumentLongClick,
                            onDocumentMenuClick = onDocumentMenuClick,
                            selectionMode = selectionMode,
                            selectedIds = selectedIds,
                            focusedId = focusedId,
                            kind = 0
                        )(i)
                    }
                ))
            }
            else -> {
                val scope = lazyListScope as LazyListScope
                // The list branch passes kind 1 on to DocumentItems, which selects the row
                // composable, since only 0 means grid there.
                scope.items(
                    documents.size,
                    key = { i: Int -> documents.get(i).id },
                    contentType = { null },
                    itemContent = { i: Int ->
                        DocumentItems(
                            documents = documents,
                            documentActions = documentActions,
                            onDocumentClick = onDocumentClick,
                            onDocumentLongClick = onDocumentLongClick,
                            onDocumentMenuClick = onDocumentMenuClick,
                            selectionMode = selectionMode,
                            selectedIds = selectedIds,
                            focusedId = focusedId,
                            kind = 1
                        )(i)
                    }
                )
                // Added after the documents, so the ad always sits last: three documents give four
                // entries, indices 0 to 2 then the ad, and an empty list shows the ad alone. Its
                // fixed key must not equal any document id.
                scope.item(key = "list_native_ad", content = FileListIcons.ListNativeAdItem)
            }
        }
    }
}
