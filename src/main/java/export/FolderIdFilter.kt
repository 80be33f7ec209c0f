/*
 * A filter for one folder id, compared by folderId, with a short readable toString.
 */
package export

data class FolderIdFilter(
    val folderId: String
) : DocumentFilter {
    override fun toString(): String = "Folder(folderId=$folderId)"
}
