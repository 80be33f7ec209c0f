package app.model

/**
 * A stored document: its pages' count and total size in bytes, and the folder it is in (null for
 * none).
 */
data class Document(
    val id: String,
    val name: String,
    val thumbnailPath: String,
    val pageCount: Int,
    val totalSize: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val folderId: String?
)
