package app.db.statement;

import androidx.room.h_2;

import f0.f_2;

public abstract class EntityInserter<T> extends SharedStatement {

    public EntityInserter(h_2 db) {
        super(db);

    }

    protected abstract void bind(f_2 statement, T entity);

    /**
     * The finally block releases the statement even when bind or M throws.
     */
    public final void insert(T entity) {
        f_2 statement = acquire();

        try {

            bind(statement, entity);
            statement.M();

        } finally {
            release(statement);
        }

    }
}
