package app.data.mapper

import app.data.DocumentItem
import app.data.entity.PageEntity
import model.FilterType

/**
 * Maps stored page rows to the domain model; the applied filter is stored by name.
 */
class PageConverter {
    fun toDomain(entity: PageEntity): DocumentItem =
        DocumentItem(
            entity.id,
            entity.documentId,
            entity.imagePath,
            entity.filteredImagePath,
            entity.pageNumber,
            FilterType.entries.firstOrNull { it.name == entity.appliedFilter } ?: FilterType.ORIGINAL,
            entity.rotation,
            entity.createdAt
        )

    fun toDomainList(entities: List<PageEntity>): List<DocumentItem> = entities.map(::toDomain)
}
