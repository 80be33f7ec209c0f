/*
 * Reads folder rows from a Room query into FolderEntity objects, with kind choosing the shape of
 * the result. Kind 0 maps every row into a list and leaves the query for finalize to release. Any
 * other kind maps only the first row and releases the query as soon as call() finishes.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.torrerix.pdfscanner.data.local.db.AppDatabase_Impl;

import app.data.entity.FolderEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DocumentQuery implements Callable {
    public final RoomSQLiteQuery query;
    public final int kind;
    public final DocumentDaos daos;

    public DocumentQuery(DocumentDaos daos, RoomSQLiteQuery query, int kind)
    {
        this.kind = kind;
        this.daos = daos;
        this.query = query;
    }

    /**
     * Because kind 0 releases only here, its bound query stays usable across repeated call()
     * invocations until the object is collected; other kinds already released theirs in call(), so
     * they only defer to the superclass.
     */
    @Override
    public void finalize() throws Throwable
    {
        // Only the list query (kind 0) keeps its query open after call()
        switch (this.kind) {
            case 0:
                this.query.release();
                break;
            default:
                super.finalize();
                break;
        }
    }

    @Override
    public Object call()
    {
        switch (this.kind) {
            case 0: {
                // Each lookup by name throws if the query result lacks that column, so a schema
                // mismatch fails before any row is read.
                Cursor cursor = DBUtil.query(this.daos.database, this.query, false, null);
                ArrayList list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                    // Capacity comes from the cursor's row count, so zero rows gives an empty
                    // list, never null.
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String name = cursor.getString(nameIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        list.add(new FolderEntity(id, name, createdAt, updatedAt));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }
            default: {
                AppDatabase_Impl database = this.daos.database;
                RoomSQLiteQuery query = this.query;
                // Stays null when the cursor has no rows, so a missing folder comes back as null
                // rather than as an exception.
                FolderEntity folder = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(idIndex);
                        String name = cursor.getString(nameIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        folder = new FolderEntity(id, name, createdAt, updatedAt);
                    }
                } finally {
                    cursor.close();
                    // Released in the same finally as the cursor, even when mapping throws, so
                    // this instance's query cannot be run a second time.
                    query.release();
                }
                return folder;
            }
        }
    }
}
