package app.db.statement;

import androidx.room.h_2;

import f0.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands out one compiled statement, shared while it is not in use; a caller that finds it taken
 * gets a fresh one.
 */
public abstract class SharedStatement {

    private final h_2 db;
    private final AtomicBoolean inUse = new AtomicBoolean();
    private volatile f_2 shared;

    public SharedStatement(h_2 db) {
        this.db = db;
    }

    protected abstract String createQuery();

    public f_2 acquire() {
        if (inUse.compareAndSet(false, true)) {
            if (shared == null) {
                shared = db.compile(createQuery());
            }
            return shared;
        }
        return db.compile(createQuery());
    }

    public void release(f_2 statement) {
        if (statement == shared) {
            inUse.set(false);
        } else {
            statement.close();
        }
    }
}
