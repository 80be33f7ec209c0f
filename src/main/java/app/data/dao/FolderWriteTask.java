/*
 * Writes one FolderEntity through the adapters held by DocumentDaos inside a transaction and
 * returns Unit.INSTANCE. Kind 0 inserts it; every other kind passes it to the update adapter.
 */
package app.data.dao;

import app.data.entity.FolderEntity;

import androidx.room.RoomDatabase;

import kotlin.Unit;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FolderWriteTask implements Callable {
  public final FolderEntity folder;
  public final int kind;

  public final DocumentDaos daos;

  public FolderWriteTask(DocumentDaos daos, FolderEntity folder, int kind) {
    super();
    this.daos = daos;
    this.folder = folder;
    this.kind = kind;
  }

  @Override
  public final Object call() {
    switch(kind) {
      case 0:
        {
          final RoomDatabase _db = daos.__db;
          _db.beginTransaction();
          try {
            daos.__insertionAdapterOfFolder.insert(folder);
            // Any exception from the insert skips this call, so endTransaction rolls the insert
            // back and the exception reaches the caller.
            _db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            _db.endTransaction();
          }
        }
      default:
        {
          final RoomDatabase _db = daos.__db;
          _db.beginTransaction();
          try {
            daos.__updateAdapterOfFolder.handle(folder);
            _db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            _db.endTransaction();
          }
        }
    }
  }
}
