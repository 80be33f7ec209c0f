/*
 * Supplies the SQL for a reusable parameterized statement chosen by kind 0 to 8, with any other
 * value giving the page rotation update. DaoSet builds kinds 0 to 3 for document deletes and
 * updates. Callers bind parameters in the order the placeholders appear; kind 1, for example,
 * takes pageCount, totalSize, updatedAt and then id.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SharedStatement extends SharedSQLiteStatement {
  public final int kind;

  public SharedStatement(RoomDatabase database, int kind) {
    super(database);
    this.kind = kind;
  }

  @Override
  public final String createQuery() {
    // Only the SQL text varies by kind. SharedSQLiteStatement compiles what createQuery returns
    // and lends the compiled statement out through acquire and release.
    switch(kind) {
      case 0:
        return "DELETE FROM documents WHERE id = ?";
      case 1:
        return "UPDATE documents SET pageCount = ?, totalSize = ?, updatedAt = ? WHERE id = ?";
      case 2:
        return "UPDATE documents SET thumbnailPath = ? WHERE id = ?";
      case 3:
        return "UPDATE documents SET folderId = ?, updatedAt = ? WHERE id = ?";
      case 4:
        return "DELETE FROM folders WHERE id = ?";
      case 5:
        return "DELETE FROM pages WHERE documentId = ?";
      case 6:
        return "DELETE FROM pages WHERE id = ?";
      case 7:
        return "UPDATE pages SET pageNumber = ? WHERE id = ?";
      case 8:
        return "UPDATE pages SET filteredImagePath = ?, appliedFilter = ? WHERE id = ?";
      default:
        return "UPDATE pages SET rotation = ? WHERE id = ?";
    }
  }
}
