/*
 * Runs a prepared RoomSQLiteQuery against the DaoSet database and maps each result row to a
 * DocumentEntity. Kind 1 returns the first row, or null when there is none. Kinds 0, 2 and every
 * other value return a List of all rows, which is empty when nothing matches. Every branch looks
 * up the same eight columns by name and closes the cursor in a finally. Kind 1 releases the query
 * inside call, while kinds 0, 2 and 3 leave it held until finalize.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.entity.DocumentEntity;

import com.torrerix.pdfscanner.data.local.db.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QueryTask implements Callable {
  // The query with its arguments already bound. call releases it for kind 1, and finalize releases
  // it for kinds 0, 2 and 3.
  public final RoomSQLiteQuery query;
  // Picks the result shape (single entity or list) and the point at which the query is released.
  public final int kind;

  public final DaoSet daos;

  public QueryTask(DaoSet daos, RoomSQLiteQuery query, int kind) {
    super();
    this.daos = daos;
    this.query = query;
    this.kind = kind;
  }

  @Override
  public final Object call() {
    switch(kind) {
      case 0:
        {
          // Each branch reads the database straight from the DaoSet passed in, so that DaoSet must
          // be built before the task runs.
          final AppDatabase_Impl __db = daos.__db;
          final RoomSQLiteQuery _statement = query;
          // The false argument keeps the cursor as returned instead of copying it, and null passes
          // no cancellation signal.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so
            // the query must return all eight document columns. The indexes are looked up once,
            // before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
            final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
            final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            // getCount presizes the list: 3 rows give capacity 3 and a three-element result, while
            // 0 rows give an empty list, never null.
            final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
            // moveToNext starts from before the first row, so the first call lands on row 0 and
            // the loop ends after the last row.
            while (_cursor.moveToNext()) {
              final DocumentEntity _item;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpThumbnailPath;
              _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
              final int _tmpPageCount;
              // pageCount is read with getInt, and the size and time columns with getLong,
              // matching the types the insert adapter writes.
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
              final long _tmpTotalSize;
              _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              final String _tmpFolderId;
              // folderId is the one column checked with isNull, because it is the nullable one in
              // the document table as written by the adapters.
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _tmpFolderId = null;
              } else {
                _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              }
              // The constructor arguments follow the table's column order: id, name,
              // thumbnailPath, pageCount, totalSize, createdAt, updatedAt, folderId.
              _item = new DocumentEntity(_tmpId,_tmpName,_tmpThumbnailPath,_tmpPageCount,_tmpTotalSize,_tmpCreatedAt,_tmpUpdatedAt,_tmpFolderId);
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
          }
        }
      case 1:
        {
          final AppDatabase_Impl __db = daos.__db;
          final RoomSQLiteQuery _statement = query;
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
            final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
            final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final DocumentEntity _result;
            // moveToFirst reads only the first row and ignores any further rows. An empty result
            // leaves the cursor unmoved and returns null.
            if (_cursor.moveToFirst()) {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpThumbnailPath;
              _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
              final long _tmpTotalSize;
              _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              final String _tmpFolderId;
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _tmpFolderId = null;
              } else {
                _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              }
              _result = new DocumentEntity(_tmpId,_tmpName,_tmpThumbnailPath,_tmpPageCount,_tmpTotalSize,_tmpCreatedAt,_tmpUpdatedAt,_tmpFolderId);
            } else {
              _result = null;
            }
            return _result;
          } finally {
            _cursor.close();
            // Kind 1 hands the query back to Room here, so call must not run a second time on a
            // kind 1 task.
            _statement.release();
          }
        }
      // Kind 2 maps rows the same way as kind 0. The kind number still matters to finalize.
      case 2:
        {
          final AppDatabase_Impl __db = daos.__db;
          final RoomSQLiteQuery _statement = query;
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
            final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
            final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DocumentEntity _item;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpThumbnailPath;
              _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
              final long _tmpTotalSize;
              _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              final String _tmpFolderId;
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _tmpFolderId = null;
              } else {
                _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              }
              _item = new DocumentEntity(_tmpId,_tmpName,_tmpThumbnailPath,_tmpPageCount,_tmpTotalSize,_tmpCreatedAt,_tmpUpdatedAt,_tmpFolderId);
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
          }
        }
      // The default branch covers kind 3 and every value above it, with the same row mapping as
      // kind 0.
      default:
        {
          final AppDatabase_Impl __db = daos.__db;
          final RoomSQLiteQuery _statement = query;
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
            final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
            final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DocumentEntity _item;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpThumbnailPath;
              _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
              final long _tmpTotalSize;
              _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              final String _tmpFolderId;
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _tmpFolderId = null;
              } else {
                _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              }
              _item = new DocumentEntity(_tmpId,_tmpName,_tmpThumbnailPath,_tmpPageCount,_tmpTotalSize,_tmpCreatedAt,_tmpUpdatedAt,_tmpFolderId);
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
          }
        }
    }
  }

  // Releases the query for kinds 0, 2 and 3, which call leaves held; kind 1 already released it in
  // call. finalize runs only when the garbage collector reclaims the task, so until then those
  // queries stay held. super.finalize is reached only through the default branch.
  @Override
  @SuppressWarnings("deprecation")
  public void finalize() throws Throwable {
    switch(kind) {
      case 0:
        query.release();
        break;
      case 2:
        query.release();
        break;
      case 3:
        query.release();
        break;
      default:
        super.finalize();
        break;
    }
  }
}
