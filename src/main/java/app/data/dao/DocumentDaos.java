package app.data.dao;

import com.torrerix.pdfscanner.data.local.db.AppDatabase_Impl;

public final class DocumentDaos {
    public final AppDatabase_Impl database;
    public final InsertAdapter insertion;
    public final DaoStatement deletion;
    public final UpdateAdapter update;

    /**
     * Every helper shares this database; the second argument picks each helper's variant.
     */
    public DocumentDaos(AppDatabase_Impl database)
    {
        this.database = database;
        this.insertion = new InsertAdapter(database, 1);
        this.update = new UpdateAdapter(database, 2);
        this.deletion = new DaoStatement(database, 4);
    }
}
