/*
 * Sorted list snapshot, before folders, totals and sharing are merged in.
 */
package app.documents.ui

import app.model.Document

data class DisplayedState(val documents: List<Document>, val searchQuery: String, val sortIndex: Int, val isGridView: Boolean, val isSelectionMode: Boolean, val selectedIds: Set<String>)
