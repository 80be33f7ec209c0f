/*
 * Runs one of three single-write database jobs, chosen by kind, each inside its own transaction,
 * and returns Unit.INSTANCE once the write commits. Kind 0 binds a string to the DaoSet
 * document-delete statement. Kind 1 binds a string to the DocumentDaos delete statement. Any other
 * kind inserts a PageEntity through PageDaos. The daos and arg fields must have the types that
 * kind expects, or the casts throw ClassCastException.
 */
package app.data.dao;

import app.data.entity.PageEntity;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActionTask implements Callable {
  // Cast by kind: DaoSet for 0, DocumentDaos for 1 and PageDaos for every other value.
  public final Object daos;
  public final Object arg;
  public final int kind;

  public ActionTask(int kind, Object daos, Object arg) {
    super();
    this.kind = kind;
    this.daos = daos;
    this.arg = arg;
  }

  @Override
  public final Object call() {
    switch(kind) {
      case 0:
        {
          final DaoSet this$ = (DaoSet) daos;
          final String arg =  (String) this.arg;
          final SharedSQLiteStatement _stmtDeleteDocument = this$.__preparedStmtOfDeleteDocument;
          final RoomDatabase _db = this$.__db;
          // acquire lends out the shared compiled statement, and the outer finally gives it back
          // through release whether or not the write succeeds, so it can be used again.
          final SupportSQLiteStatement _stmt = _stmtDeleteDocument.acquire();
          int _argIndex = 1;
          _stmt.bindString(_argIndex, arg);
          try {
            _db.beginTransaction();
            try {
              _stmt.executeUpdateDelete();
              // Only a call to setTransactionSuccessful before endTransaction makes the delete
              // commit. If executeUpdateDelete throws, endTransaction runs without it, the change
              // is rolled back and the exception reaches the caller.
              _db.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              _db.endTransaction();
            }
          } finally {
            _stmtDeleteDocument.release(_stmt);
          }
        }
      case 1:
        {
          final DocumentDaos this$ = (DocumentDaos) daos;
          final String arg =  (String) this.arg;
          final SharedSQLiteStatement _stmtDelete = this$.__preparedStmtOfDelete;
          final RoomDatabase _db = this$.__db;
          final SupportSQLiteStatement _stmt = _stmtDelete.acquire();
          int _argIndex = 1;
          _stmt.bindString(_argIndex, arg);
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
            _stmtDelete.release(_stmt);
          }
        }
      default:
        {
          final PageDaos this$ = (PageDaos) daos;
          final PageEntity arg =  (PageEntity) this.arg;
          final RoomDatabase _db = this$.__db;
          // The insertion adapter manages its own statement, so this branch has only the
          // transaction and no acquire/release pair.
          _db.beginTransaction();
          try {
            this$.__insertionAdapterOfPage.insert(arg);
            _db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            _db.endTransaction();
          }
        }
    }
  }
}
