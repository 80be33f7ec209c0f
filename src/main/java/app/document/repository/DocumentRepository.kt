/*
 * Reads and writes document and page rows through Room. Each query either becomes a reactive flow,
 * wrapped in ComposableLambdas, or a one-shot suspend call through CoroutinesRoom.execute with a
 * cancellation signal. Writes run as task objects on the database of the document or page DAO,
 * each call in its own write transaction. addPage and updateDocumentStats keep a document's
 * pageCount, totalSize and updatedAt in step with its pages. They do this by recounting page rows
 * and summing the sizes of the page image files on disk after each page change.
 */
package app.document.repository

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.data.dao.ActionTask
import app.data.dao.DaoSet
import app.data.dao.DocumentStatsTask
import app.data.dao.EntityWriteTask
import app.data.dao.MoveDocumentTask
import app.data.dao.PageDaos
import app.data.dao.PageQuery
import app.data.dao.QueryTask
import app.data.dao.StatementExecution
import app.data.dao.ThumbnailTask
import app.data.entity.DocumentEntity
import app.data.entity.PageEntity
import app.data.mapper.DocumentConverter
import app.data.mapper.PageConverter
import app.data.DocumentItem
import app.model.Document
import export.DocumentFilter
import export.FolderIdFilter
import model.FilterType
import java.io.File
import java.util.UUID

class DocumentRepository(
    val documentDao: DaoSet,
    val pageDao: PageDaos,
    val documentConverter: DocumentConverter,
    val pageConverter: PageConverter
) {
    /** The documents DAO under the name the page-rename job reads. */
    val dao: DaoSet get() = documentDao

    fun observeDocuments(): ComposableLambdas<List<Document>> {
        val sql = RoomSQLiteQuery.acquire("SELECT * FROM documents ORDER BY updatedAt DESC", 0)
        // createFlow re-runs the query whenever Room reports a change to the documents table, so
        // collectors receive a fresh, newest-first list after every write to it.
        val flow = CoroutinesRoom.createFlow(documentDao.db, false, arrayOf("documents"), QueryTask(documentDao, sql, 0))
        return ComposableLambdas(flow, this, 0)
    }

    fun observeDocumentsInFolder(folderId: String?): ComposableLambdas<List<Document>> {
        // The query uses IS rather than = so that binding null matches documents in no folder; a
        // null comparison with = yields NULL and would match nothing.
        val sql = RoomSQLiteQuery.acquire("SELECT * FROM documents WHERE folderId IS ? ORDER BY updatedAt DESC", 1)
        if (folderId == null) {
            sql.bindNull(1)
        } else {
            sql.bindString(1, folderId)
        }
        // The flow watches only the documents table, so it re-emits on any document change, not
        // just changes in this folder.
        val flow = CoroutinesRoom.createFlow(documentDao.db, false, arrayOf("documents"), QueryTask(documentDao, sql, 3))
        return ComposableLambdas(flow, this, 1)
    }

    /**
     * Documents whose name contains [query] (all when it is blank), newest first, within [filter]:
     * all documents, those in no folder, or those in one folder.
     */
    fun searchDocuments(query: String, filter: DocumentFilter): ComposableLambdas<List<Document>> {
        // The folder clause is spliced into the SQL, and only FolderIdFilter adds a placeholder,
        // which is why the argument count below is 2 for it and 1 otherwise.
        val folderClause = when (filter) {
            is FolderIdFilter -> " AND folderId = ?"
            DocumentFilter.NoFolder -> " AND folderId IS NULL"
            else -> ""
        }
        val sql = RoomSQLiteQuery.acquire(
            "SELECT * FROM documents WHERE name LIKE '%' || ? || '%'$folderClause ORDER BY updatedAt DESC",
            if (filter is FolderIdFilter) 2 else 1,
        )
        // The query is trimmed before binding, so a blank query becomes the pattern '%%', which
        // matches every non-null name. SQLite's default LIKE ignores ASCII case, so "  inv "
        // matches "Invoice 3".
        sql.bindString(1, query.trim())
        if (filter is FolderIdFilter) sql.bindString(2, filter.folderId)
        val flow = CoroutinesRoom.createFlow(documentDao.db, false, arrayOf("documents"), QueryTask(documentDao, sql, 2))
        return ComposableLambdas(flow, this, 1)
    }

    /** Files the document in the folder, or in none when [folderId] is null. */
    suspend fun moveDocument(folderId: String?, updatedAt: Long, documentId: String) {
        CoroutinesRoom.execute(documentDao.db, true, MoveDocumentTask(documentDao, folderId, updatedAt, documentId))
    }

    suspend fun getDocument(documentId: String): Document? {
        val sql = RoomSQLiteQuery.acquire("SELECT * FROM documents WHERE id = ?", 1)
        sql.bindString(1, documentId)
        val cancellationSignal = createCancellationSignal()
        // execute returns the callable's result untyped, and a missing id gives null, which is
        // passed through as a null Document.
        val entity = CoroutinesRoom.execute(documentDao.db, false, cancellationSignal, QueryTask(documentDao, sql, 1)) as DocumentEntity?
        return if (entity != null) {
            // Copies the entity field by field in constructor order; a reordered constructor would
            // silently swap same-typed fields such as createdAt and updatedAt.
            Document(
                entity.id,
                entity.name,
                entity.thumbnailPath,
                entity.pageCount,
                entity.totalSize,
                entity.createdAt,
                entity.updatedAt,
                entity.folderId
            )
        } else {
            null
        }
    }

    fun observePages(documentId: String): ComposableLambdas<List<DocumentItem>> {
        val sql = RoomSQLiteQuery.acquire("SELECT * FROM pages WHERE documentId = ? ORDER BY pageNumber ASC", 1)
        sql.bindString(1, documentId)
        val flow = CoroutinesRoom.createFlow(pageDao.db, false, arrayOf("pages"), PageQuery(pageDao, sql, 0))
        return ComposableLambdas(flow, this, 2)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getPages(documentId: String): List<DocumentItem> {
        val converter = pageConverter
        val sql = RoomSQLiteQuery.acquire("SELECT * FROM pages WHERE documentId = ? ORDER BY pageNumber ASC", 1)
        sql.bindString(1, documentId)
        val cancellationSignal = createCancellationSignal()
        // The unchecked cast relies on this PageQuery variant returning page entities in
        // pageNumber order; addPage uses that order to take the last page as the highest number.
        val pages = CoroutinesRoom.execute(pageDao.db, false, cancellationSignal, PageQuery(pageDao, sql, 1)) as List<PageEntity>
        return converter.toDomainList(pages)
    }

    suspend fun createDocument(name: String, initialThumbnailPath: String): Document {
        val now = System.currentTimeMillis()
        val uuid = UUID.randomUUID().toString()
        // A new document starts with no pages, zero size and no folder, and shares one timestamp
        // for createdAt and updatedAt.
        val document = Document(uuid, name, initialThumbnailPath, 0, 0L, now, now, null)
        val entity = DocumentEntity(uuid, name, initialThumbnailPath, 0, 0L, now, now, null)
        // The insert is awaited, but the caller gets the in-memory Document rather than a row read
        // back from the database.
        CoroutinesRoom.execute(documentDao.db, true, EntityWriteTask(documentDao, entity, 1))
        return document
    }

    suspend fun addPage(documentId: String, imagePath: String, filteredImagePath: String?, filterType: FilterType): DocumentItem {
        val countSql = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM pages WHERE documentId = ?", 1)
        countSql.bindString(1, documentId)
        val cancellationSignal = createCancellationSignal()
        // The count is taken before the insert, so 0 here means the page being added is the
        // document's first.
        val pageCount = (CoroutinesRoom.execute(pageDao.db, false, cancellationSignal, PageQuery(pageDao, countSql, 2)) as Number).toInt()

        val createdAt = System.currentTimeMillis()
        val pageId = UUID.randomUUID().toString()
        // Pages are numbered from 1, after the highest number stored, so a number freed by a
        // deleted middle page is not given twice.
        val pageNumber = (getPages(documentId).lastOrNull()?.pageNumber ?: 0) + 1
        // For example, with pages 1, 2 and 4 stored, pageCount is 3, the new page gets number 5
        // and the document's pageCount becomes 4.
        val page = DocumentItem(pageId, documentId, imagePath, filteredImagePath, pageNumber, filterType, 0, createdAt)
        // The entity stores the filter type by its enum name, while the returned DocumentItem
        // keeps the enum itself.
        val entity = PageEntity(pageId, documentId, imagePath, filteredImagePath, pageNumber, filterType.name, 0, createdAt)
        CoroutinesRoom.execute(pageDao.db, true, ActionTask(2, pageDao, entity))

        // The size is summed after the insert, so it already includes the new page's image file.
        val totalSize = getTotalPageSize(documentId)
        // The first page of a document becomes its thumbnail.
        if (pageCount == 0) {
            // The thumbnail takes the filtered image when one exists, matching the preference that
            // getTotalPageSize uses.
            val thumbnailPath = filteredImagePath ?: imagePath
            CoroutinesRoom.execute(documentDao.db, true, ThumbnailTask(documentDao, thumbnailPath, documentId))
        }
        // The new page's createdAt also becomes the document's updatedAt.
        CoroutinesRoom.execute(documentDao.db, true, DocumentStatsTask(documentDao, pageCount + 1, totalSize, createdAt, documentId))
        return page
    }

    // Runs the page statement for pageId, then recounts the pages and size of documentId.
    suspend fun updateDocumentStats(pageId: String, documentId: String) {
        // This statement runs before the recount, so the page count and size written below reflect
        // its effect.
        CoroutinesRoom.execute(pageDao.db, true, StatementExecution(pageDao, pageId, 1))
        val totalSize = getTotalPageSize(documentId)

        val countSql = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM pages WHERE documentId = ?", 1)
        countSql.bindString(1, documentId)
        val cancellationSignal = createCancellationSignal()
        val pageCount = (CoroutinesRoom.execute(pageDao.db, false, cancellationSignal, PageQuery(pageDao, countSql, 2)) as Number).toInt()

        val updatedAt = System.currentTimeMillis()
        // Here updatedAt is the current time, whereas addPage reuses the new page's createdAt.
        CoroutinesRoom.execute(documentDao.db, true, DocumentStatsTask(documentDao, pageCount, totalSize, updatedAt, documentId))
    }

    /** Deletes one page of a document; the multi-page screen calls it under this name. */
    suspend fun deleteDocument(pageId: String, documentId: String) = updateDocumentStats(pageId, documentId)

    suspend fun deleteDocument(documentId: String) {
        // The page statement runs before the documents task, and each call commits separately.
        CoroutinesRoom.execute(pageDao.db, true, StatementExecution(pageDao, documentId, 0))
        CoroutinesRoom.execute(documentDao.db, true, ActionTask(0, documentDao, documentId))
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getTotalPageSize(documentId: String): Long {
        val sql = RoomSQLiteQuery.acquire("SELECT * FROM pages WHERE documentId = ? ORDER BY pageNumber ASC", 1)
        sql.bindString(1, documentId)
        val cancellationSignal = createCancellationSignal()
        val pages = CoroutinesRoom.execute(pageDao.db, false, cancellationSignal, PageQuery(pageDao, sql, 1)) as List<PageEntity>
        var totalSize = 0L
        for (page in pages) {
            // Prefer the filtered image; missing files count as zero bytes.
            val file = File(page.filteredImagePath ?: page.imagePath).takeIf { it.exists() }
            // When filteredImagePath is set but its file is gone, the page adds 0 rather than
            // falling back to imagePath; for example, one page of 1200 bytes plus one missing
            // filtered file totals 1200.
            totalSize += file?.length() ?: 0L
        }
        // An id with no pages returns 0.
        return totalSize
    }
}
