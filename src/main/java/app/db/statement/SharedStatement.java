/*
 * Lends one lazily compiled statement to a single user at a time, guarded by an atomic flag; every
 * acquire must be paired with a release of the same object, and a release of any other statement
 * closes it.
 */
package app.db.statement;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands out one compiled statement, shared while it is not in use; a caller that finds it taken
 * gets a fresh one.
 */
public abstract class SharedStatement {

    private final RoomDatabase db;
    private final AtomicBoolean inUse = new AtomicBoolean();
    private volatile SupportSQLiteStatement shared;

    public SharedStatement(RoomDatabase db) {
        this.db = db;
    }

    protected abstract String createQuery();

    public SupportSQLiteStatement acquire() {
        // Only the caller that flips the flag from false gets the shared statement, which stays
        // held until release receives that same object.
        if (inUse.compareAndSet(false, true)) {
            if (shared == null) {
                shared = db.compileStatement(createQuery());
            }
            return shared;
        }
        return db.compileStatement(createQuery());
    }

    public void release(SupportSQLiteStatement statement) {
        if (statement == shared) {
            inUse.set(false);
        } else {
            try {
                statement.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
