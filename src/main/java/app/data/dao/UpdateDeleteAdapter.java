/*
 * Supplies the SQL and bindings for deleting or updating one entity by its id, with kind choosing
 * the operation: 0 deletes a document, 1 updates a document, 2 updates a folder, 3 deletes a page,
 * and any other value updates a page. Updates use UPDATE OR ABORT, set every column including id,
 * and match on the entity's own id, so the last placeholder repeats it. DaoSet keeps kind 1, and
 * EntityWriteTask runs it through the inherited handle.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.DocumentEntity;
import app.data.entity.FolderEntity;
import app.data.entity.PageEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateDeleteAdapter extends EntityDeletionOrUpdateAdapter {
  public final int kind;

  public UpdateDeleteAdapter(RoomDatabase database, int kind) {
    super(database);
    this.kind = kind;
  }

  @Override
  public final String createQuery() {
    switch(kind) {
      case 0:
        return "DELETE FROM `documents` WHERE `id` = ?";
      case 1:
        return "UPDATE OR ABORT `documents` SET `id` = ?,`name` = ?,`thumbnailPath` = ?,`pageCount` = ?,`totalSize` = ?,`createdAt` = ?,`updatedAt` = ?,`folderId` = ? WHERE `id` = ?";
      case 2:
        return "UPDATE OR ABORT `folders` SET `id` = ?,`name` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      case 3:
        return "DELETE FROM `pages` WHERE `id` = ?";
      default:
        return "UPDATE OR ABORT `pages` SET `id` = ?,`documentId` = ?,`imagePath` = ?,`filteredImagePath` = ?,`pageNumber` = ?,`appliedFilter` = ?,`rotation` = ?,`createdAt` = ? WHERE `id` = ?";
    }
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final Object value) {
    // Casts by kind: DocumentEntity for 0 and 1, FolderEntity for 2, PageEntity for every other
    // value.
    switch(kind) {
      case 0:
        {
          // A delete binds only the id; the entity's other fields are not read.
          final DocumentEntity entity =  (DocumentEntity) value;
          statement.bindString(1, entity.id);
          break;
        }
      case 1:
        {
          final DocumentEntity entity =  (DocumentEntity) value;
          statement.bindString(1, entity.id);
          statement.bindString(2, entity.name);
          statement.bindString(3, entity.thumbnailPath);
          statement.bindLong(4, entity.pageCount);
          statement.bindLong(5, entity.totalSize);
          statement.bindLong(6, entity.createdAt);
          statement.bindLong(7, entity.updatedAt);
          // A null folderId is written as SQL NULL, the same rule the insert adapter follows.
          if (entity.folderId == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, entity.folderId);
          }
          // Placeholder 9 is the WHERE id. Since placeholder 1 takes the same field, the row keeps
          // its id: entity id "d1" gives SET id = 'd1', … WHERE id = 'd1'.
          statement.bindString(9, entity.id);
          break;
        }
      case 2:
        {
          final FolderEntity entity =  (FolderEntity) value;
          statement.bindString(1, entity.id);
          statement.bindString(2, entity.name);
          statement.bindLong(3, entity.createdAt);
          statement.bindLong(4, entity.updatedAt);
          // A folder update has five placeholders, four columns and then the WHERE id.
          statement.bindString(5, entity.id);
          break;
        }
      case 3:
        {
          final PageEntity entity =  (PageEntity) value;
          statement.bindString(1, entity.id);
          break;
        }
      default:
        {
          final PageEntity entity =  (PageEntity) value;
          statement.bindString(1, entity.id);
          statement.bindString(2, entity.documentId);
          statement.bindString(3, entity.imagePath);
          // A null filteredImagePath is bound as NULL in placeholder 4.
          if (entity.filteredImagePath == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, entity.filteredImagePath);
          }
          statement.bindLong(5, entity.pageNumber);
          statement.bindString(6, entity.appliedFilter);
          statement.bindLong(7, entity.rotation);
          statement.bindLong(8, entity.createdAt);
          // The id is bound again as the WHERE value, so the page row is matched by the same id it
          // is set to.
          statement.bindString(9, entity.id);
          break;
        }
    }
  }
}
