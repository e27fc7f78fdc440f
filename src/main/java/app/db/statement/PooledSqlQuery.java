/*
 * Holds a SQL string and typed bind arguments recorded by index, so that they can be replayed onto
 * a SupportSQLiteProgram, and recycles instances through a static pool keyed by capacity. acquire
 * takes the smallest pooled instance whose capacity fits the needed argument count, or builds a
 * new one; release puts it back and trims the pool. Bindings are not reset on acquire, so callers
 * bind every index, or call clearBindings, before bindTo replays indexes 1 through bindArgCount.
 */
package app.db.statement;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PooledSqlQuery implements SupportSQLiteQuery, SupportSQLiteProgram {


    /**
     * Guarded by synchronizing on itself; it holds at most one instance per capacity, because
     * putting a second one with the same key replaces the first.
     */
    final static TreeMap<Integer, PooledSqlQuery> queryPool = new TreeMap<>();

    // Once the pool grows past HIGH_WATER entries, drop the largest ones until LOW_WATER remain.
    private static void trimPool() {
        final int HIGH_WATER = 15;
        final int LOW_WATER = 10;

        if (queryPool.size() > HIGH_WATER) {
            int diff = queryPool.size() - LOW_WATER;

            // Walks from the largest capacity down; for example, 17 entries give diff 7, so the 7
            // largest are removed and the 10 smallest stay.
            for (Iterator<Integer> it = queryPool.descendingKeySet().iterator(); it.hasNext() && diff > 0; diff--) {
                it.next();
                it.remove();
            }
        }
    }

    public static PooledSqlQuery acquire(final String sql, final int bindArgCount) {
        synchronized (queryPool) {
            // ceilingEntry picks the smallest capacity of at least bindArgCount; for example, with
            // pool keys {2, 5, 9} and 4 arguments, the capacity-5 instance is reused.
            Map.Entry<Integer, PooledSqlQuery> pair = queryPool.ceilingEntry(bindArgCount);
            if (pair != null) {
                // Removing it stops another caller from being handed the same instance while this
                // one is in use.
                queryPool.remove(pair.getKey());
                PooledSqlQuery pooled = pair.getValue();
                pooled.init(sql, bindArgCount);
                return pooled;
            }
        }
        // Built outside the lock, with a capacity exactly equal to bindArgCount.
        PooledSqlQuery query = new PooledSqlQuery(bindArgCount);
        query.init(sql, bindArgCount);
        return query;
    }


    // 1 = null, 2 = long, 3 = double, 4 = string, 5 = blob
    private final int[] bindingTypes;
    final long[] longArgs;
    final double[] doubleArgs;
    final String[] stringArgs;
    final byte[][] blobArgs;
    final int capacity;
    private volatile String sql;
    int bindArgCount;

    private PooledSqlQuery(final int capacity) {
        this.capacity = capacity;

        // One extra slot because SQLite bind indexes start at 1, so slot 0 is never used.
        int arrayCount = capacity + 1;

        bindingTypes = new int[arrayCount];
        longArgs = new long[arrayCount];
        doubleArgs = new double[arrayCount];
        stringArgs = new String[arrayCount];
        blobArgs = new byte[arrayCount][];

    }

    void init(String sql, int bindArgCount) {
        this.sql = sql;
        this.bindArgCount = bindArgCount;
    }


    @Override
    public void bindLong(int index, long value) {
        // index must be within 1..capacity, or the array store throws.
        bindingTypes[index] = 2;
        longArgs[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        bindingTypes[index] = 3;
        doubleArgs[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        bindingTypes[index] = 4;
        stringArgs[index] = value;
    }

    @Override
    public void bindNull(int index) {
        bindingTypes[index] = 1;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        bindingTypes[index] = 5;
        blobArgs[index] = value;
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {

        // Only the first bindArgCount indexes are replayed even when capacity is larger; a type
        // code of 0, which a fresh instance holds before anything is bound, matches no case and is
        // skipped.
        for (int i = 1; i <= bindArgCount; i++) {
            switch (bindingTypes[i]) {
                case 1:
                    statement.bindNull(i);
                    break;
                case 2:
                    statement.bindLong(i, longArgs[i]);
                    break;
                case 3:
                    statement.bindDouble(i, doubleArgs[i]);
                    break;
                case 4:
                    statement.bindString(i, stringArgs[i]);
                    break;
                case 5:
                    statement.bindBlob(i, blobArgs[i]);
                    break;
            }
        }

    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public int getArgCount() {
        return bindArgCount;
    }

    // Unset bindings are NULL, so every index replays as a null.
    @Override
    public void clearBindings() {
        Arrays.fill(bindingTypes, 1);
    }

    @Override
    public void close() {


    }


    public void release() {
        synchronized (queryPool) {
            // Keyed by capacity rather than bindArgCount, so a later acquire can match against the
            // full array size.
            queryPool.put(capacity, this);
            trimPool();
        }
    }


}
