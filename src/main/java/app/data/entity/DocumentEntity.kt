package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Deleting a document also deletes its PageEntity rows through the documentId cascade.
 */
@Entity
data class DocumentEntity(
    @PrimaryKey val id: String,
    val name: String,
    val thumbnailPath: String,
    val pageCount: Int,
    val totalSize: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val folderId: String? = null
)
