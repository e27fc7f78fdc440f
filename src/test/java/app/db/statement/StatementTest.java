/*
 * Robolectric tests that run the statement helpers against a real SQLite table: inserts through a
 * shared statement, replay of recorded binds of every type, and pooling of query objects by
 * argument count. setUp builds a new database per test, so no rows carry over.
 */
package app.db.statement;

import static org.junit.Assert.*;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatementTest {

    private SupportSQLiteDatabase sqlite;
    private RoomDatabase db;

    // A Room database with one table in memory; it tracks no tables.
    static class TestDatabase extends RoomDatabase {
        @Override
        protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
            return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                    .callback(new SupportSQLiteOpenHelper.Callback(1) {
                        @Override
                        public void onCreate(SupportSQLiteDatabase db) {
                            // Columns without a declared type keep whatever is bound, so one row
                            // can hold null, integer, real, text and blob.
                            db.execSQL("CREATE TABLE t (id INTEGER PRIMARY KEY, n, l, d, s, b)");
                        }

                        @Override
                        public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                        }
                    }).build());
        }

        @Override
        protected InvalidationTracker createInvalidationTracker() {
            return null;
        }

        @Override
        public void clearAllTables() {
        }
    }

    @Before
    public void setUp() {
        db = new TestDatabase();
        // A null name gives an in-memory database, which starts empty each time.
        db.init(new DatabaseConfiguration(RuntimeEnvironment.getApplication(), null,
                new FrameworkSQLiteOpenHelperFactory(), new RoomDatabase.MigrationContainer(), null, true,
                RoomDatabase.JournalMode.TRUNCATE, Runnable::run, false, null));
        // Raw handle used to read rows back without going through the helpers under test.
        sqlite = db.getOpenHelper().getWritableDatabase();
    }

    static class NameInserter extends EntityInserter<String> {
        NameInserter(RoomDatabase db) {
            super(db);
        }

        @Override
        protected String createQuery() {
            return "INSERT INTO t (s) VALUES (?)";
        }

        @Override
        protected void bind(SupportSQLiteStatement statement, String entity) {
            // SQLite parameters are 1-based, so the single placeholder is index 1.
            statement.bindString(1, entity);
        }
    }

    @Test
    public void insertsRowsThroughSharedStatement() {
        NameInserter inserter = new NameInserter(db);
        inserter.insert("first");
        inserter.insert("second");
        try (Cursor c = sqlite.query("SELECT s FROM t ORDER BY id")) {
            assertEquals(2, c.getCount());
            c.moveToNext();
            assertEquals("first", c.getString(0));
            c.moveToNext();
            assertEquals("second", c.getString(0));
        }

        SupportSQLiteStatement shared = inserter.acquire();
        // While the first is held, a second acquire must get a different statement.
        SupportSQLiteStatement fresh = inserter.acquire();
        assertNotSame(shared, fresh);
        inserter.release(fresh);
        inserter.release(shared);
        // Once both are released, the next acquire must return the shared one again.
        assertSame(shared, inserter.acquire());
    }

    @Test
    public void replaysBindsOfEveryType() {
        // One bind of each kind, positions 1 to 5 matching the columns in order.
        PooledSqlQuery query = PooledSqlQuery.acquire("INSERT INTO t (n, l, d, s, b) VALUES (?, ?, ?, ?, ?)", 5);
        query.bindNull(1);
        query.bindLong(2, 42L);
        query.bindDouble(3, 1.5);
        query.bindString(4, "text");
        query.bindBlob(5, new byte[] {1, 2});
        SupportSQLiteStatement statement = db.compileStatement(query.getSql());
        // bindTo replays the recorded binds onto a real statement; each value must come back with
        // its type.
        query.bindTo(statement);
        long id = statement.executeInsert();
        try (Cursor c = sqlite.query("SELECT n, l, d, s, b FROM t WHERE id = ?", new Object[] {id})) {
            assertTrue(c.moveToFirst());
            assertTrue(c.isNull(0));
            assertEquals(42L, c.getLong(1));
            // 1.5 is exact in binary, so a delta of 0 holds.
            assertEquals(1.5, c.getDouble(2), 0);
            assertEquals("text", c.getString(3));
            assertArrayEquals(new byte[] {1, 2}, c.getBlob(4));
        }
    }

    @Test
    public void poolReusesByCapacityAndTrims() {
        // The pool is static, so it is emptied first to keep other tests out of the counts.
        PooledSqlQuery.queryPool.clear();
        PooledSqlQuery three = PooledSqlQuery.acquire("a", 3);
        three.release();
        // A pooled capacity of 3 cannot serve 4, so a new object must come back.
        assertNotSame(three, PooledSqlQuery.acquire("b", 4));
        PooledSqlQuery reused = PooledSqlQuery.acquire("c", 2);
        // A request for 2 takes the pooled 3, with its SQL replaced, leaving the pool empty.
        assertSame(three, reused);
        assertEquals("c", reused.getSql());
        assertTrue(PooledSqlQuery.queryPool.isEmpty());

        for (int i = 1; i <= 16; i++) {
            PooledSqlQuery.acquire("d", i).release();
        }
        // Ten entries with a largest key of 10 after releasing capacities 1 to 16 mean the larger
        // capacities were the ones dropped.
        assertEquals(10, PooledSqlQuery.queryPool.size());
        assertEquals(10, (int) PooledSqlQuery.queryPool.lastKey());
    }
}
