/*
 * Room row for the documents table, keyed by a string id, with sizes and timestamps as numbers and
 * a folderId that defaults to null.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "documents")
data class DocumentEntity(
    @JvmField @PrimaryKey val id: String,
    @JvmField val name: String,
    @JvmField val thumbnailPath: String,
    @JvmField val pageCount: Int,
    @JvmField val totalSize: Long,
    @JvmField val createdAt: Long,
    @JvmField val updatedAt: Long,
    @JvmField val folderId: String? = null
)
