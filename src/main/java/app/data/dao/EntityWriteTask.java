/*
 * Writes one DocumentEntity through DaoSet inside a transaction and returns Unit.INSTANCE. Kind 0
 * updates the whole row that matches its id. Any other kind inserts it with INSERT OR REPLACE, so
 * a row that conflicts on a unique key is replaced.
 */
package app.data.dao;

import app.data.entity.DocumentEntity;

import kotlin.Unit;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EntityWriteTask implements Callable {
  public final int kind;

  public final DaoSet daos;
  public final DocumentEntity entity;

  public EntityWriteTask(DaoSet daos, DocumentEntity entity, int kind) {
    super();
    this.daos = daos;
    this.entity = entity;
    this.kind = kind;
  }

  @Override
  public final Object call() {
    switch(kind) {
      case 0:
        {
          final DaoSet this$ = daos;
          final DocumentEntity entity =  this.entity;
          this$.__db.beginTransaction();
          try {
            // handle runs the UPDATE OR ABORT of UpdateDeleteAdapter kind 1. If no row has the
            // entity's id, no row changes.
            this$.__updateAdapterOfDocumentEntity_1.handle(entity);
            this$.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            this$.__db.endTransaction();
          }
        }
      default:
        {
          final DaoSet this$ = daos;
          final DocumentEntity entity =  this.entity;
          this$.__db.beginTransaction();
          try {
            this$.__insertAdapterOfDocumentEntity.insert(entity);
            this$.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            this$.__db.endTransaction();
          }
        }
    }
  }
}
