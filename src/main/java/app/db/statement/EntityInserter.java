/*
 * Runs an insert through a shared statement: insert acquires it, the subclass's bind fills its
 * placeholders for one entity, executeInsert runs it, and the statement is then released.
 */
package app.db.statement;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityInserter<T> extends SharedStatement {

    public EntityInserter(RoomDatabase db) {
        super(db);

    }

    /**
     * Must set every placeholder the statement needs from entity; it is called once for each
     * insert, before execution.
     */
    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    /**
     * The finally block releases the statement even when bind or executeInsert throws.
     */
    public final void insert(T entity) {
        SupportSQLiteStatement statement = acquire();

        try {

            bind(statement, entity);
            statement.executeInsert();

        } finally {
            release(statement);
        }

    }
}
