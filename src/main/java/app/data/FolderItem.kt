package app.data

/**
 * A folder documents can be filed in.
 */
data class FolderItem(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val createdAt: Long,
    @JvmField val updatedAt: Long
)
