/*
 * Reads and writes folder rows through Room. observeFolders streams the whole table as FolderItem
 * lists, createFolder and renameFolder write single rows, and findFolder looks one up by id. Reads
 * go through DocumentQuery and writes through FolderWriteTask, both built on the DAO viewed as
 * DocumentDaos.
 */
package app.document.repository

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.data.dao.DocumentDaos
import app.data.dao.FolderDao
import app.data.dao.DocumentQuery
import app.data.dao.FolderWriteTask
import app.data.entity.FolderEntity
import app.data.mapper.FolderMapper
import app.data.FolderItem
import java.util.UUID

class FolderRepository constructor(
    val folderDao: FolderDao,
    val mapper: FolderMapper
) {
    /**
     * The DAO instance must also be a DocumentDaos, or building the repository throws
     * ClassCastException.
     */
    val database = folderDao as DocumentDaos

    fun observeFolders(): TransformFlow<List<FolderItem>> {
        // NOCASE sorts names regardless of case, so 'beta' and 'Alpha' come out as Alpha, beta.
        val roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM folders ORDER BY name COLLATE NOCASE ASC", 0)
        // Room re-runs the query and emits a new list whenever the folders table changes.
        val flow = CoroutinesRoom.createFlow(database.database, false, arrayOf("folders"), DocumentQuery(database, roomSQLiteQuery, 0))
        return TransformFlow(0, flow, this)
    }

    suspend fun createFolder(path: String): FolderItem {
        val currentTimeMillis = System.currentTimeMillis()
        val id = UUID.randomUUID().toString()
        val domainItem = FolderItem(id, path, currentTimeMillis, currentTimeMillis)
        // Created and updated times share one timestamp, and the returned item is built from the
        // same values rather than read back.
        val entity = FolderEntity(id, path, currentTimeMillis, currentTimeMillis)
        CoroutinesRoom.execute(database.database, true, FolderWriteTask(database, entity, 0))
        return domainItem
    }

    suspend fun renameFolder(id: String, newName: String) {
        val roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM folders WHERE id = ?", 1)
        roomSQLiteQuery.bindString(1, id)
        val folder = createCancellationSignal()
        val entity = CoroutinesRoom.execute(
            database.database, false, folder,
            DocumentQuery(database, roomSQLiteQuery, 1)
        ) as FolderEntity? ?: error("Folder $id not found")

        val currentTimeMillis = System.currentTimeMillis()
        val folderItem = FolderMapper.toFolderItem(entity)
        // Only the name and updated time change; the id and creation time carry over from the
        // stored row.
        val updatedEntity = FolderEntity(folderItem.id, newName, folderItem.createdAt, currentTimeMillis)
        CoroutinesRoom.execute(database.database, true, FolderWriteTask(database, updatedEntity, 1))
    }

    suspend fun findFolder(id: String): FolderItem? {
        val roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM folders WHERE id = ?", 1)
        roomSQLiteQuery.bindString(1, id)
        val folder = createCancellationSignal()
        val entity = CoroutinesRoom.execute(
            database.database, false, folder,
            DocumentQuery(database, roomSQLiteQuery, 1)
        ) as FolderEntity?
        return entity?.let { FolderMapper.toFolderItem(it) }
    }
}
