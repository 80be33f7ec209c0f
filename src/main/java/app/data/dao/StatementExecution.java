/*
 * Runs one of PageDaos' two shared statements against a string value: kind 0 uses deleteStatement,
 * and any other kind uses clearStatement. Each call binds the value to the first placeholder and
 * executes it in its own transaction.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class StatementExecution implements Callable {
    public final int kind;
    public final PageDaos daos;
    public final String value;

    public StatementExecution(PageDaos daos, String value, int kind)
    {
        this.kind = kind;
        this.daos = daos;
        this.value = value;
    }

    @Override
    public Object call()
    {
        switch (this.kind) {
            case 0: {
                PageDaos daos = this.daos;
                RoomDatabase database = daos.database;
                SharedSQLiteStatement deleteStatement = daos.deleteStatement;
                // acquire() hands out the shared compiled statement, so it must go back through
                // release() in the outer finally even when the transaction throws.
                SupportSQLiteStatement statement = deleteStatement.acquire();
                // Index 1 is the statement's first placeholder, because SQLite binding indices
                // start at 1.
                statement.bindString(1, this.value);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // Marked successful only after executeUpdateDelete returns, so a failure
                        // skips this step and endTransaction rolls the change back.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteStatement.release(statement);
                }
                // The row count from executeUpdateDelete is dropped; every kind returns Unit.
                return Unit.INSTANCE;
            }
            default: {
                PageDaos daos = this.daos;
                RoomDatabase database = daos.database;
                SharedSQLiteStatement clearStatement = daos.clearStatement;
                SupportSQLiteStatement statement = clearStatement.acquire();
                // Same acquire, bind, transaction and release sequence as kind 0, but against
                // clearStatement.
                statement.bindString(1, this.value);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    clearStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
