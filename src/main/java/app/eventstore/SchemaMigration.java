package app.eventstore;

import android.database.sqlite.SQLiteDatabase;

/**
 * A single schema migration step applied to the event database.
 */
public interface SchemaMigration {

  /**
   * Applies this step to the given database in place.
   */
  void migrate(SQLiteDatabase db);
}
