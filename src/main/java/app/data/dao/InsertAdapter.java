/*
 * Supplies the SQL and parameter binding for inserting one entity, with kind picking the table: 0
 * for documents, 1 for folders, any other value for pages. createQuery and bind must agree on
 * column order, because bind fills placeholders 1 to 8 (1 to 4 for folders) in the order the query
 * lists the columns. Documents and pages use INSERT OR REPLACE, which replaces a row that
 * conflicts on a unique key. Folders use INSERT OR ABORT, so such a conflict makes the statement
 * fail.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.DocumentEntity;
import app.data.entity.FolderEntity;
import app.data.entity.PageEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InsertAdapter extends EntityInsertionAdapter {
  public final int kind;

  public InsertAdapter(RoomDatabase database, int kind) {
    super(database);
    this.kind = kind;
  }

  @Override
  public final String createQuery() {
    switch(kind) {
      case 0:
        return "INSERT OR REPLACE INTO `documents` (`id`,`name`,`thumbnailPath`,`pageCount`,`totalSize`,`createdAt`,`updatedAt`,`folderId`) VALUES (?,?,?,?,?,?,?,?)";
      case 1:
        return "INSERT OR ABORT INTO `folders` (`id`,`name`,`createdAt`,`updatedAt`) VALUES (?,?,?,?)";
      default:
        return "INSERT OR REPLACE INTO `pages` (`id`,`documentId`,`imagePath`,`filteredImagePath`,`pageNumber`,`appliedFilter`,`rotation`,`createdAt`) VALUES (?,?,?,?,?,?,?,?)";
    }
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final Object value) {
    // value must be the entity type for this kind; a mismatch throws ClassCastException.
    switch(kind) {
      case 0:
        {
          final DocumentEntity entity =  (DocumentEntity) value;
          statement.bindString(1, entity.id);
          statement.bindString(2, entity.name);
          statement.bindString(3, entity.thumbnailPath);
          statement.bindLong(4, entity.pageCount);
          statement.bindLong(5, entity.totalSize);
          statement.bindLong(6, entity.createdAt);
          statement.bindLong(7, entity.updatedAt);
          // folderId is the one document field with a null branch, so a missing folder is stored
          // as SQL NULL instead of being passed to bindString.
          if (entity.folderId == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, entity.folderId);
          }
          break;
        }
      case 1:
        {
          final FolderEntity entity =  (FolderEntity) value;
          statement.bindString(1, entity.id);
          statement.bindString(2, entity.name);
          statement.bindLong(3, entity.createdAt);
          statement.bindLong(4, entity.updatedAt);
          break;
        }
      default:
        {
          final PageEntity entity =  (PageEntity) value;
          statement.bindString(1, entity.id);
          statement.bindString(2, entity.documentId);
          statement.bindString(3, entity.imagePath);
          // filteredImagePath may be null, and is then stored as SQL NULL in column 4.
          if (entity.filteredImagePath == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, entity.filteredImagePath);
          }
          // pageNumber and rotation are written with bindLong, and appliedFilter as a string
          // between them, matching columns 5 to 7.
          statement.bindLong(5, entity.pageNumber);
          statement.bindString(6, entity.appliedFilter);
          statement.bindLong(7, entity.rotation);
          statement.bindLong(8, entity.createdAt);
          break;
        }
    }
  }
}
