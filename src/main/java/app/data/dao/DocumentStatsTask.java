/*
 * Sets the page count, total size and update time of the document row whose id is documentId. It
 * uses the DaoSet shared statement of kind 1 inside a transaction and returns Unit.INSTANCE.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentStatsTask implements Callable {
  public final DaoSet database;
  public final int pageCount;
  public final long totalSize;
  public final long updatedAt;
  public final String documentId;

  public DocumentStatsTask(DaoSet database, int pageCount, long totalSize, long updatedAt,
      String documentId) {
    super();
    this.database = database;
    this.pageCount = pageCount;
    this.totalSize = totalSize;
    this.updatedAt = updatedAt;
    this.documentId = documentId;
  }

  @Override
  public final Object call() {
    final DaoSet this$ = database;
    final int pageCount = this.pageCount;
    final long totalSize = this.totalSize;
    final long updatedAt = this.updatedAt;
    final String documentId = this.documentId;
    final SharedSQLiteStatement _stmtUpdateDocumentStats = this$.__preparedStmtOfUpdateDocumentStats;
    final RoomDatabase _db = this$.__db;
    final SupportSQLiteStatement _stmt = _stmtUpdateDocumentStats.acquire();
    // Binds follow the placeholder order of UPDATE documents SET pageCount = ?, totalSize = ?,
    // updatedAt = ? WHERE id = ?, so index 4 is the id. Reordering them would write values into
    // the wrong columns.
    int _argIndex = 1;
    // pageCount widens from int to long for bindLong.
    _stmt.bindLong(_argIndex, pageCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, totalSize);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, updatedAt);
    _argIndex = 4;
    _stmt.bindString(_argIndex, documentId);
    try {
      _db.beginTransaction();
      try {
        // An id that matches no row updates nothing and raises no error, and the task still
        // returns Unit.INSTANCE.
        _stmt.executeUpdateDelete();
        _db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        _db.endTransaction();
      }
    } finally {
      // release runs in the outer finally so the shared statement goes back even when the
      // transaction throws.
      _stmtUpdateDocumentStats.release(_stmt);
    }
  }
}
