package app.data.dao;

import com.torrerix.pdfscanner.data.local.db.AppDatabase_Impl;

public final class PageDaos {
    public final AppDatabase_Impl database;
    public final InsertAdapter insertion;
    public final DaoStatement clearStatement;
    public final DaoStatement deleteStatement;

    /**
     * deleteStatement and clearStatement are the statements that StatementExecution acquires and
     * binds.
     */
    public PageDaos(AppDatabase_Impl database)
    {
        this.database = database;
        this.insertion = new InsertAdapter(database, 2);
        // Further adapters and statements are built but not kept
        new UpdateAdapter(database, 3);
        new UpdateAdapter(database, 4);
        this.deleteStatement = new DaoStatement(database, 5);
        this.clearStatement = new DaoStatement(database, 6);
        new DaoStatement(database, 7);
        new DaoStatement(database, 8);
        new DaoStatement(database, 9);
    }
}
