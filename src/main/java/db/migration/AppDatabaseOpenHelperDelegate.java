/*
 * Supplies the version-2 schema callbacks that Room's RoomOpenHelper drives: it creates and drops
 * the three tables, runs registered database callbacks on create, open and destructive migration,
 * and compares the live schema with the expected one. The SQL in createAllTables and the TableInfo
 * descriptions in onValidateSchema must describe the same columns, keys and indices. Any edit to
 * one without the other makes validation fail.
 */
package db.migration;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torrerix.pdfscanner.data.local.db.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppDatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * The owning database. Its callback lists and its open-database slot are reached through
     * static accessors on AppDatabase_Impl.
     */
    public final AppDatabase_Impl appDatabase;

    public AppDatabaseOpenHelperDelegate(AppDatabase_Impl appDatabase) {
        // Version passed to Room, which compares it with the stored version to decide whether a
        // migration is needed. It must change whenever the schema below changes.
        super(2);
        this.appDatabase = appDatabase;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // folderId is nullable so that ON DELETE SET NULL can detach a document when its folder is
        // deleted. The table references folders, which is created later; SQLite allows this
        // because it checks foreign keys when rows are written, not at CREATE.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `documents` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnailPath` TEXT NOT NULL, `pageCount` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `folderId` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`folderId`) REFERENCES `folders`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // An index on the child column lets SQLite find a deleted folder's documents without a
        // full scan when it applies SET NULL.
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_documents_folderId` ON `documents` (`folderId`)");
        // Deleting a document cascades to its pages. filteredImagePath is the only nullable column
        // in this table.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `pages` (`id` TEXT NOT NULL, `documentId` TEXT NOT NULL, `imagePath` TEXT NOT NULL, `filteredImagePath` TEXT, `pageNumber` INTEGER NOT NULL, `appliedFilter` TEXT NOT NULL, `rotation` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`documentId`) REFERENCES `documents`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_pages_documentId` ON `pages` (`documentId`)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The unique index rejects a plain insert of a second folder with an existing name.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_folders_name` ON `folders` (`name`)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that Room checks on later opens to detect a schema change.
        // INSERT OR REPLACE keeps a single row for that id.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '79bd8fa859a86f3f61c9e373815a0ebd')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `documents`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `pages`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `folders`");
        // Registered callbacks hear of the destructive migration only after all three tables are
        // gone. A null list is skipped.
        List list = AppDatabase_Impl.getDropCallbacks(this.appDatabase);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        List list = AppDatabase_Impl.getCreateCallbacks(this.appDatabase);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        AppDatabase_Impl.setDatabase(this.appDatabase, supportSQLiteDatabase);
        // SQLite leaves foreign-key enforcement off on each new connection, so without this line
        // the CASCADE and SET NULL rules would not fire.
        supportSQLiteDatabase.execSQL("PRAGMA foreign_keys = ON");
        this.appDatabase.internalInitInvalidationTracker(supportSQLiteDatabase);
        // User open callbacks run last, on a connection that already enforces foreign keys and has
        // its tracker set up.
        List list = AppDatabase_Impl.getOpenCallbacks(this.appDatabase);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {

    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Room helper that drops full-text-search sync triggers before the migration steps run.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Each expected table is built as a TableInfo and compared with TableInfo.read of the live
        // database. The first mismatch returns an invalid result naming that table with both
        // descriptions, and later tables go unchecked. In each Column, the fourth argument gives
        // the primary-key position: 1 marks id as the first and only key column, and 0 means the
        // column is not part of the key.
        HashMap hashMap = new HashMap(8);
        hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", true, 0, null, 1));
        hashMap.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", true, 0, null, 1));
        hashMap.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0, null, 1));
        hashMap.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        hashMap.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        // false here matches the TEXT column without NOT NULL in createAllTables.
        hashMap.put("folderId", new TableInfo.Column("folderId", "TEXT", false, 0, null, 1));
        HashSet hashSet = new HashSet(1);
        // The arguments are the referenced table, ON DELETE, ON UPDATE, child columns and parent
        // columns, so they must match SET NULL and NO ACTION in the CREATE statement.
        hashSet.add(new TableInfo.ForeignKey("folders", "SET NULL", "NO ACTION", Arrays.asList("folderId"), Arrays.asList("id")));
        HashSet hashSet2 = new HashSet(1);
        // false marks the index as non-unique, with one ascending column.
        hashSet2.add(new TableInfo.Index("index_documents_folderId", false, Arrays.asList("folderId"), Arrays.asList("ASC")));
        TableInfo tableInfo = new TableInfo("documents", hashMap, hashSet, hashSet2);
        TableInfo tableInfoRead = TableInfo.read(supportSQLiteDatabase, "documents");
        if (!tableInfo.equals(tableInfoRead)) {
            return new RoomOpenHelper.ValidationResult(false, "documents(com.torrerix.pdfscanner.data.local.db.entity.DocumentEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
        }
        HashMap hashMap2 = new HashMap(8);
        hashMap2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap2.put("documentId", new TableInfo.Column("documentId", "TEXT", true, 0, null, 1));
        hashMap2.put("imagePath", new TableInfo.Column("imagePath", "TEXT", true, 0, null, 1));
        hashMap2.put("filteredImagePath", new TableInfo.Column("filteredImagePath", "TEXT", false, 0, null, 1));
        hashMap2.put("pageNumber", new TableInfo.Column("pageNumber", "INTEGER", true, 0, null, 1));
        hashMap2.put("appliedFilter", new TableInfo.Column("appliedFilter", "TEXT", true, 0, null, 1));
        hashMap2.put("rotation", new TableInfo.Column("rotation", "INTEGER", true, 0, null, 1));
        hashMap2.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        HashSet hashSet3 = new HashSet(1);
        // CASCADE here must match ON DELETE CASCADE on pages.documentId.
        hashSet3.add(new TableInfo.ForeignKey("documents", "CASCADE", "NO ACTION", Arrays.asList("documentId"), Arrays.asList("id")));
        HashSet hashSet4 = new HashSet(1);
        hashSet4.add(new TableInfo.Index("index_pages_documentId", false, Arrays.asList("documentId"), Arrays.asList("ASC")));
        TableInfo tableInfo2 = new TableInfo("pages", hashMap2, hashSet3, hashSet4);
        TableInfo tableInfoRead2 = TableInfo.read(supportSQLiteDatabase, "pages");
        if (!tableInfo2.equals(tableInfoRead2)) {
            return new RoomOpenHelper.ValidationResult(false, "pages(com.torrerix.pdfscanner.data.local.db.entity.PageEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
        }
        HashMap hashMap3 = new HashMap(4);
        hashMap3.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap3.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap3.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        hashMap3.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        // folders declares no foreign keys, so its expected set is empty. A key added to the live
        // table would make this check fail.
        HashSet hashSet5 = new HashSet(0);
        HashSet hashSet6 = new HashSet(1);
        // true marks this index unique, matching CREATE UNIQUE INDEX.
        hashSet6.add(new TableInfo.Index("index_folders_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
        TableInfo tableInfo3 = new TableInfo("folders", hashMap3, hashSet5, hashSet6);
        TableInfo tableInfoRead3 = TableInfo.read(supportSQLiteDatabase, "folders");
        if (!tableInfo3.equals(tableInfoRead3)) {
            return new RoomOpenHelper.ValidationResult(false, "folders(com.torrerix.pdfscanner.data.local.db.entity.FolderEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
        }
        // All three tables matched, so no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
