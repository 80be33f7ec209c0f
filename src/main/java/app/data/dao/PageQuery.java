/*
 * Runs page queries on the page DAO's database and turns the cursor into PageEntity lists or a
 * single count, with kind choosing the branch. Kinds 0 and 1 map rows identically and differ only
 * in who releases the query. Kind 1 and the count branch release it in call()'s finally, while
 * kind 0 leaves it to finalize. The count branch reads only the first column of the first row as
 * an integer.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.torrerix.pdfscanner.data.local.db.AppDatabase_Impl;

import app.data.entity.PageEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class PageQuery implements Callable {
    public final RoomSQLiteQuery query;
    public final int kind;
    public final PageDaos daos;

    public PageQuery(PageDaos daos, RoomSQLiteQuery query, int kind)
    {
        this.kind = kind;
        this.daos = daos;
        this.query = query;
    }

    /**
     * Kind 0's query stays bound between calls and is freed only once the object is collected;
     * kinds 1 and up have already released theirs by the time this runs.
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
                Cursor cursor = DBUtil.query(this.daos.database, this.query, false, null);
                ArrayList list;
                try {
                    // Each name lookup throws if that column is absent, so a renamed column fails
                    // here before any row is mapped.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int documentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "documentId");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imagePath");
                    int filteredImagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filteredImagePath");
                    int pageNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pageNumber");
                    int appliedFilterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appliedFilter");
                    int rotationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rotation");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    // Sized to the row count, so no rows yields an empty list.
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String documentId = cursor.getString(documentIdIndex);
                        String imagePath = cursor.getString(imagePathIndex);
                        // Only filteredImagePath is checked for SQL NULL, so it is the one field
                        // that comes through as null when the row has none; the other columns are
                        // read directly.
                        String filteredImagePath = cursor.isNull(filteredImagePathIndex) ? null : cursor.getString(filteredImagePathIndex);
                        // pageNumber and rotation are read as ints, while createdAt uses getLong
                        // to keep the full 64-bit value.
                        int pageNumber = cursor.getInt(pageNumberIndex);
                        String appliedFilter = cursor.getString(appliedFilterIndex);
                        int rotation = cursor.getInt(rotationIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        list.add(new PageEntity(id, documentId, imagePath, filteredImagePath, pageNumber, appliedFilter, rotation, createdAt));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }
            // Same mapping as kind 0, but the query is released after one pass, so this instance
            // is single-use.
            case 1: {
                AppDatabase_Impl database = this.daos.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                ArrayList list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int documentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "documentId");
                    int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imagePath");
                    int filteredImagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filteredImagePath");
                    int pageNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pageNumber");
                    int appliedFilterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appliedFilter");
                    int rotationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rotation");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String documentId = cursor.getString(documentIdIndex);
                        String imagePath = cursor.getString(imagePathIndex);
                        String filteredImagePath = cursor.isNull(filteredImagePathIndex) ? null : cursor.getString(filteredImagePathIndex);
                        int pageNumber = cursor.getInt(pageNumberIndex);
                        String appliedFilter = cursor.getString(appliedFilterIndex);
                        int rotation = cursor.getInt(rotationIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        list.add(new PageEntity(id, documentId, imagePath, filteredImagePath, pageNumber, appliedFilter, rotation, createdAt));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return list;
            }
            default: {
                AppDatabase_Impl database = this.daos.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // With no row at all, moveToFirst is false and the result is 0 rather than
                    // null. Otherwise only column 0 of the first row is read, so a query whose
                    // first cell holds 5 yields Integer 5.
                    return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                } finally {
                    cursor.close();
                    // Released after the cursor closes, in the same way as kind 1.
                    query.release();
                }
            }
        }
    }
}
