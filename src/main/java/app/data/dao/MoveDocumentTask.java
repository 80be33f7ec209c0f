/*
 * Moves one document by setting its folderId and updatedAt through DaoSet shared statement kind 3
 * inside a transaction, and returns Unit.INSTANCE.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MoveDocumentTask implements Callable {
  public final DaoSet database;
  public final String folderId;
  public final long updatedAt;
  public final String documentId;

  public MoveDocumentTask(DaoSet database, String folderId, long updatedAt, String documentId) {
    super();
    this.database = database;
    this.folderId = folderId;
    this.updatedAt = updatedAt;
    this.documentId = documentId;
  }

  @Override
  public final Object call() {
    final DaoSet this$ = database;
    final String folderId = this.folderId;
    final long updatedAt = this.updatedAt;
    final String documentId = this.documentId;
    final SharedSQLiteStatement _stmtMoveDocument = this$.__preparedStmtOfMoveDocument;
    final RoomDatabase _db = this$.__db;
    final SupportSQLiteStatement _stmt = _stmtMoveDocument.acquire();
    int _argIndex = 1;
    // A null folderId is bound as NULL, which clears the document's folder. For example, folderId
    // null, updatedAt 500 and id "a" give SET folderId = NULL, updatedAt = 500 WHERE id = 'a'.
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, updatedAt);
    _argIndex = 3;
    // The id is bound last because it fills the WHERE placeholder, the third in the statement.
    _stmt.bindString(_argIndex, documentId);
    try {
      _db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        _db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        _db.endTransaction();
      }
    } finally {
      // The statement is released in the outer finally so it is returned even if the transaction
      // fails.
      _stmtMoveDocument.release(_stmt);
    }
  }
}
