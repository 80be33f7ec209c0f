/*
 * Saves a new name for the current document, copying every other field unchanged, including
 * updatedAt. Nothing is written if the document is not found. The write runs in a Room
 * transaction.
 */
package ui.multipage

import androidx.room.CoroutinesRoom
import app.data.dao.EntityWriteTask
import app.data.entity.DocumentEntity
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel

internal suspend fun renamePageCoroutine(viewModel: MultiPageViewModel, newName: String) {
    val r = viewModel.documentRepository
    // A missing document returns here, so the rename is dropped silently.
    val d = r.getDocument(viewModel.documentId) ?: return
    val entity = DocumentEntity(
        d.id,
        newName,
        d.thumbnailPath,
        d.pageCount,
        d.totalSize,
        d.createdAt,
        d.updatedAt,
        d.folderId
    )
    val dao = r.dao
    CoroutinesRoom.execute(dao.database, true, EntityWriteTask(dao, entity, 0))
}
