package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * PreferenceMapper mode 2 turns lists of these rows into a FolderManagerUiState.
 */
@Entity
data class FolderEntity(
    @PrimaryKey val id: String,
    val name: String,
    val createdAt: Long,
    val updatedAt: Long
)
