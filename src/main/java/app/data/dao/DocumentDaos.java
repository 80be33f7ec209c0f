/*
 * Provides folder data access over one AppDatabase_Impl. The constructor builds the insert, update
 * and shared-statement helpers against that database. deleteFolder hands an ActionTask carrying
 * the folder id to Room's coroutine runner.
 */
package app.data.dao;

import androidx.room.CoroutinesRoom;

import com.torrerix.pdfscanner.data.local.db.AppDatabase_Impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DocumentDaos implements FolderDao {
    public final AppDatabase_Impl database;
    public final AppDatabase_Impl __db;
    public final InsertAdapter __insertionAdapterOfFolder;
    public final SharedStatement __preparedStmtOfDelete;
    public final UpdateDeleteAdapter __updateAdapterOfFolder;

    public DocumentDaos(AppDatabase_Impl database)
    {
        this.database = database;
        // Both fields point at the same database instance, so either can be passed to Room
        // helpers.
        this.__db = database;
        this.__insertionAdapterOfFolder = new InsertAdapter(database, 1);
        this.__updateAdapterOfFolder = new UpdateDeleteAdapter(database, 2);
        this.__preparedStmtOfDelete = new SharedStatement(database, 4);
    }

    @Override
    public Object deleteFolder(String id, Continuation<? super Unit> $completion) {
        // The true argument asks Room to run the task inside a transaction, and the returned
        // Object is either the result or the coroutine suspension marker.
        return CoroutinesRoom.execute(__db, true, new ActionTask(1, this, id), $completion);
    }
}
