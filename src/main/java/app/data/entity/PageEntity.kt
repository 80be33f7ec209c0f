package app.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting the parent document removes its pages. The documentId index keeps that cascade and
 * per-document lookups from scanning the whole table.
 */
@Entity(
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
    @PrimaryKey val id: String,
    val documentId: String,
    val imagePath: String,
    val filteredImagePath: String?,
    val pageNumber: Int,

    val appliedFilter: String,

    val rotation: Int,
    val createdAt: Long
)
