/*
 * Room row for the folders table: a string id key, a name and two timestamps.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "folders")
data class FolderEntity(
    @JvmField @PrimaryKey val id: String,
    @JvmField val name: String,
    @JvmField val createdAt: Long,
    @JvmField val updatedAt: Long
)
