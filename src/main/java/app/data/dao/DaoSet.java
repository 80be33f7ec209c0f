/*
 * Holds one database together with the adapters and shared statements built on it, which this
 * package's task classes read by field to write documents. The constructor gives each field a kind
 * number that picks its SQL: insert kind 0 for document rows, update kind 1 for whole document
 * rows, and shared statements 0 to 3 for delete, stats, thumbnail and folder move.
 */
package app.data.dao;

import com.torrerix.pdfscanner.data.local.db.AppDatabase_Impl;

@SuppressWarnings({"UnnecessaryLocalVariable"})
public final class DaoSet {
  public final AppDatabase_Impl __db;

  public final InsertAdapter __insertAdapterOfDocumentEntity;

  public final UpdateDeleteAdapter __updateAdapterOfDocumentEntity_1;

  public final SharedStatement __preparedStmtOfDeleteDocument;

  public final SharedStatement __preparedStmtOfUpdateDocumentStats;

  public final SharedStatement __preparedStmtOfUpdateThumbnail;

  public final SharedStatement __preparedStmtOfMoveDocument;

  // getDb and getDatabase return the same instance.
  public AppDatabase_Impl getDb() {
    return __db;
  }

  public AppDatabase_Impl getDatabase() {
    return __db;
  }

  public DaoSet(final AppDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfDocumentEntity = new InsertAdapter(__db, 0);
    // The deletion adapter is created but never kept.
    new UpdateDeleteAdapter(__db, 0);
    this.__updateAdapterOfDocumentEntity_1 = new UpdateDeleteAdapter(__db, 1);
    this.__preparedStmtOfDeleteDocument = new SharedStatement(__db, 0);
    this.__preparedStmtOfUpdateDocumentStats = new SharedStatement(__db, 1);
    this.__preparedStmtOfUpdateThumbnail = new SharedStatement(__db, 2);
    this.__preparedStmtOfMoveDocument = new SharedStatement(__db, 3);
  }
}
