/*
 * Room row for the pages table, each page tied through documentId to one documents row.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The cascading foreign key deletes a document's pages along with it, and the documentId index
 * lets lookups by parent avoid a full table scan.
 */
@Entity(
    tableName = "pages",
    foreignKeys = [
        ForeignKey(
            entity = DocumentEntity::class,
            parentColumns = ["id"],
            childColumns = ["documentId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("documentId")]
)
data class PageEntity(
    @JvmField @PrimaryKey val id: String,
    @JvmField val documentId: String,
    @JvmField val imagePath: String,
    @JvmField val filteredImagePath: String?,
    @JvmField val pageNumber: Int,

    @JvmField val appliedFilter: String,

    @JvmField val rotation: Int,
    @JvmField val createdAt: Long
)
