/*
 * Sets the thumbnailPath of the document row whose id is documentId, using DaoSet shared statement
 * kind 2 inside a transaction, and returns Unit.INSTANCE.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ThumbnailTask implements Callable {
  public final DaoSet database;
  public final String thumbnailPath;
  public final String documentId;

  public ThumbnailTask(DaoSet database, String thumbnailPath, String documentId) {
    super();
    this.database = database;
    this.thumbnailPath = thumbnailPath;
    this.documentId = documentId;
  }

  @Override
  public final Object call() {
    final DaoSet this$ = database;
    final String thumbnailPath = this.thumbnailPath;
    final String documentId = this.documentId;
    final SharedSQLiteStatement _stmtUpdateThumbnail = this$.__preparedStmtOfUpdateThumbnail;
    final RoomDatabase _db = this$.__db;
    final SupportSQLiteStatement _stmt = _stmtUpdateThumbnail.acquire();
    int _argIndex = 1;
    // Placeholder 1 is the path and placeholder 2 the document id, matching UPDATE documents SET
    // thumbnailPath = ? WHERE id = ?.
    _stmt.bindString(_argIndex, thumbnailPath);
    _argIndex = 2;
    _stmt.bindString(_argIndex, documentId);
    try {
      _db.beginTransaction();
      try {
        // A documentId with no matching row changes nothing and still returns Unit.INSTANCE.
        _stmt.executeUpdateDelete();
        _db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        _db.endTransaction();
      }
    } finally {
      // Returned in the outer finally so the shared statement can be acquired again after a
      // failure.
      _stmtUpdateThumbnail.release(_stmt);
    }
  }
}
