/*
 * Composes one document entry by index: it looks up the document, wraps each of the four callbacks
 * together with that document and kind, works out selection and focus by comparing ids, and hands
 * everything to either a grid card or a row. DocumentListContent builds one instance per visible
 * index and calls it at once, so nothing here survives between items except what remember keeps.
 */
package app.documents.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ads.AdUiCallbacks
import app.common.Callback
import app.model.Document
import app.navigation.NavGraphSetup
import app.ui.compose.Callback2
import app.ui.compose.DocumentGridCard
import app.ui.compose.FavoriteButton

class DocumentItems(
    val documents: List<Document>,
    val documentActions: Callback2,
    val onDocumentClick: AdUiCallbacks,
    val onDocumentLongClick: NavGraphSetup,
    val onDocumentMenuClick: Callback,
    val selectionMode: Boolean,
    val selectedIds: Set<String>,
    val focusedId: String?,
    val kind: Int
) {
    // kind 0 renders a grid card, any other kind a list row.
    @Composable
    operator fun invoke(index: Int) {
        // The index must lie inside documents; the lazy scope supplies indices from 0 to
        // documents.size minus one, and anything else throws IndexOutOfBoundsException.
        val doc = documents[index]
        val title : String = doc.title
        // Each wrapper is rebuilt only when its callback or the document changes by equality, so a
        // recomposition with the same inputs reuses the same lambda object and the child sees
        // stable parameters.
        val onActionClick = remember(documentActions, doc) { DocumentActionLambda(documentActions, doc, kind) }
        val onClick = remember(onDocumentClick, doc) { AdClickLambda(onDocumentClick, doc, kind) }
        val onLongClick = remember(onDocumentLongClick, doc) { NameChangeListener(onDocumentLongClick, doc, kind) }
        val onMenuClick = remember(onDocumentMenuClick, doc) { ConfirmClickAction(onDocumentMenuClick, doc, kind) }
        // Example: selectedIds {"a","c"} with doc.id "c" gives isSelected true, while focus needs
        // focusedId to equal this exact id.
        val isSelected = selectedIds.contains(doc.id)
        val isFocused = focusedId == doc.id
        when (kind) {
            0 -> {
                DocumentGridCard(
                    title,
                    doc.subtitle,
                    doc.caption,
                    doc.details,
                    doc.label,
                    onActionClick,
                    null,
                    onClick,
                    onLongClick,
                    onMenuClick,
                    selectionMode,
                    isSelected,
                    isFocused)
            }
            else -> {
                // Takes the same thirteen arguments in the same order as the grid card, including
                // null in the seventh slot, so a change to one call's parameters needs the
                // matching change here.
                FavoriteButton(
                    title,
                    doc.subtitle,
                    doc.caption,
                    doc.details,
                    doc.label,
                    onActionClick,
                    null,
                    onClick,
                    onLongClick,
                    onMenuClick,
                    selectionMode,
                    isSelected,
                    isFocused)
            }
        }
    }
}
