package app.data

import model.FilterType

/**
 * One page of a document: the captured image, its filtered variant if any, and its place.
 */
data class DocumentItem(
    val id: String,
    val documentId: String,
    val imagePath: String,
    val filteredImagePath: String?,
    val pageNumber: Int,
    val filterType: FilterType,
    val rotation: Int,
    val createdAt: Long
)
