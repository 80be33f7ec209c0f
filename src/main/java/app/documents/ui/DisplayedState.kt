package app.documents.ui

import app.document.repository.DocumentItem

/**
 * Result of the first combine stage, before folders, filter and sharing are added.
 */
data class DisplayedState(val documents: List<DocumentItem>, val searchQuery: String, val sortIndex: Int, val isGridView: Boolean, val isSelectionMode: Boolean, val selectedIds: Set<String>)
