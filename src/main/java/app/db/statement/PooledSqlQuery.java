package app.db.statement;

import f0.e_2;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Records bind values in arrays so they can be replayed later; instances are recycled through
 * queryPool by capacity.
 */
public class PooledSqlQuery implements e_2, f0.d_2 {


    /**
     * Keyed by capacity, so only one idle instance per capacity is kept; putting a second replaces
     * the first.
     */
    final static TreeMap<Integer, PooledSqlQuery> queryPool = new TreeMap<>();

    // Once the pool grows past HIGH_WATER entries, drop the largest ones until LOW_WATER remain.
    private static void trimPool() {
        final int HIGH_WATER = 15;
        final int LOW_WATER = 10;

        if (queryPool.size() > HIGH_WATER) {
            int diff = queryPool.size() - LOW_WATER;

            // Largest capacities go first; for example 16 entries gives diff 6, leaving the 10
            // smallest.
            for (Iterator<Integer> it = queryPool.descendingKeySet().iterator(); it.hasNext() && diff > 0; diff--) {
                it.next();
                it.remove();
            }
        }
    }

    public static PooledSqlQuery acquire(final String sql, final int bindArgCount) {
        synchronized (queryPool) {
            // Takes the smallest pooled instance with capacity at least bindArgCount; a larger one
            // is reused as is.
            Map.Entry<Integer, PooledSqlQuery> pair = queryPool.ceilingEntry(bindArgCount);
            if (pair != null) {
                queryPool.remove(pair.getKey());
                PooledSqlQuery pooled = pair.getValue();
                pooled.init(sql, bindArgCount);
                return pooled;
            }
        }
        // Nothing pooled is large enough, so a new instance is built outside the lock.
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

        // Bind indexes start at 1, so slot 0 is never used.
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
    public void s(int index, long value) {
        bindingTypes[index] = 2;
        longArgs[index] = value;
    }

    @Override
    public void m(int index, double value) {
        bindingTypes[index] = 3;
        doubleArgs[index] = value;
    }

    @Override
    public void g(int index, String value) {
        bindingTypes[index] = 4;
        stringArgs[index] = value;
    }

    @Override
    public void D(int index) {
        bindingTypes[index] = 1;
    }

    @Override
    public void w(int index, byte[] value) {
        bindingTypes[index] = 5;
        blobArgs[index] = value;
    }

    @Override
    public void h(f0.d_2 statement) {

        int[] typeArray = bindingTypes;

        // Only indexes 1 to bindArgCount are replayed; a type left at 0 matches no case and binds
        // nothing.
        for (int i = 1; i <= bindArgCount; i++) {
            switch (typeArray[i]) {
                case 1:
                    statement.D(i);
                    break;
                case 2:
                    statement.s(i, longArgs[i]);
                    break;
                case 3:
                    statement.m(i, doubleArgs[i]);
                    break;
                case 4:
                    statement.g(i, stringArgs[i]);
                    break;
                case 5:
                    statement.w(i, blobArgs[i]);
                    break;
            }
        }

    }

    @Override
    public String j() {
        return sql;
    }

    @Override
    public void close() {


    }


    /**
     * A later acquire may hand this same object out, so it must not be used after release.
     */
    public void release() {
        synchronized (queryPool) {
            queryPool.put(capacity, this);
            trimPool();
        }
    }


}
