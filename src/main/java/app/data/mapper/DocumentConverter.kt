/*
 * Copies each stored document row into a domain Document, singly or over a list, keeping list
 * order.
 */
package app.data.mapper

import app.data.entity.DocumentEntity
import app.model.Document

/**
 * Maps stored document rows to the domain model.
 */
class DocumentConverter {
    /**
     * The arguments are positional, so their order must match Document's constructor.
     */
    fun toDomain(entity: DocumentEntity): Document =
        Document(
            entity.id,
            entity.name,
            entity.thumbnailPath,
            entity.pageCount,
            entity.totalSize,
            entity.createdAt,
            entity.updatedAt,
            entity.folderId
        )

    fun toDomainList(entities: List<DocumentEntity>): List<Document> = entities.map(::toDomain)
}
