/*
 * Holds the page table's database handle plus an insert adapter and two shared statements used by
 * StatementExecution: deleteStatement for kind 0 and clearStatement for any other kind.
 */
package app.data.dao;

import com.torrerix.pdfscanner.data.local.db.AppDatabase_Impl;

public final class PageDaos {
    public final AppDatabase_Impl database;
    public final AppDatabase_Impl __db;
    public final InsertAdapter __insertionAdapterOfPage;
    public final SharedStatement clearStatement;
    public final SharedStatement deleteStatement;

    /**
     * Returns the same instance that is stored in both database and __db.
     */
    public AppDatabase_Impl getDb() {
        return database;
    }

    public PageDaos(AppDatabase_Impl database)
    {
        this.database = database;
        this.__db = database;
        this.__insertionAdapterOfPage = new InsertAdapter(database, 2);
        // Further adapters and statements are built but not kept
        new UpdateDeleteAdapter(database, 3);
        new UpdateDeleteAdapter(database, 4);
        // Only the statements built with 5 and 6 stay reachable through fields.
        this.deleteStatement = new SharedStatement(database, 5);
        this.clearStatement = new SharedStatement(database, 6);
        new SharedStatement(database, 7);
        new SharedStatement(database, 8);
        new SharedStatement(database, 9);
    }
}
