package app.data.dao

/** The documents DAO. */
typealias DocumentDao = DaoSet

/** The pages DAO. */
typealias PageDao = PageDaos

/**
 * The folders DAO, implemented by [DocumentDaos].
 */
interface FolderDao {
    suspend fun deleteFolder(id: String)
}
