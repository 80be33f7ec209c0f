/*
 * Loaded screen state published by DocumentsStateLoader: the sorted visible documents, count and
 * byte totals over all documents, and the current search, sort, view, folder, filter, selection
 * and sharing values.
 */
package app.documents.ui

import app.data.FolderItem
import app.model.Document
import export.DocumentFilter

data class Ready(
    val documents: List<Document>,
    val totalCount: Int,
    val totalSizeBytes: Long,
    val searchQuery: String,
    val sortIndex: Int,
    val isGridView: Boolean,
    val folders: List<FolderItem>,
    val folderFilter: DocumentFilter,
    val isSelectionMode: Boolean,
    val selectedIds: Set<String>,
    val isSharing: Boolean,
    val sharingDocumentId: String?,
) : DocumentsState
