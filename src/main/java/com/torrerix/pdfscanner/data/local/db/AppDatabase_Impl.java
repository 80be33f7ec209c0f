package com.torrerix.pdfscanner.data.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.DaoSet;
import app.data.dao.DocumentDaos;
import app.data.dao.PageDaos;

import db.migration.AppDatabaseOpenHelperDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of AppDatabase: opens the schema through AppDatabaseOpenHelperDelegate,
 * tracks the three tables and builds each DAO once.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile DaoSet _documentDao;

  private volatile DocumentDaos _folderDao;

  private volatile PageDaos _pageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new AppDatabaseOpenHelperDelegate(this), "79bd8fa859a86f3f61c9e373815a0ebd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "documents", "pages", "folders");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `documents`");
      _db.execSQL("DELETE FROM `pages`");
      _db.execSQL("DELETE FROM `folders`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    return new HashMap<Class<?>, List<Class<?>>>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  /** Public so the open-helper delegate, in another package, can start tracking. */
  @Override
  public void internalInitInvalidationTracker(final SupportSQLiteDatabase db) {
    super.internalInitInvalidationTracker(db);
  }

  public static List<? extends RoomDatabase.Callback> getCreateCallbacks(final AppDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getDropCallbacks(final AppDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getOpenCallbacks(final AppDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static void setDatabase(final AppDatabase_Impl database, final SupportSQLiteDatabase db) {
    database.mDatabase = db;
  }

  @Override
  public DaoSet documentDao() {
    if (_documentDao != null) {
      return _documentDao;
    }
    synchronized (this) {
      if (_documentDao == null) {
        _documentDao = new DaoSet(this);
      }
      return _documentDao;
    }
  }

  @Override
  public DocumentDaos folderDao() {
    if (_folderDao != null) {
      return _folderDao;
    }
    synchronized (this) {
      if (_folderDao == null) {
        _folderDao = new DocumentDaos(this);
      }
      return _folderDao;
    }
  }

  @Override
  public PageDaos pageDao() {
    if (_pageDao != null) {
      return _pageDao;
    }
    synchronized (this) {
      if (_pageDao == null) {
        _pageDao = new PageDaos(this);
      }
      return _pageDao;
    }
  }
}
