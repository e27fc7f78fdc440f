package app.db.statement;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.h_2;

import f0.f_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatementTest {

    private SQLiteDatabase sqlite;
    private h_2 db;

    @Before
    public void setUp() {
        sqlite = SQLiteDatabase.create(null);
        sqlite.execSQL("CREATE TABLE t (id INTEGER PRIMARY KEY, n, l, d, s, b)");
        db = new h_2(sqlite);
    }

    static class NameInserter extends EntityInserter<String> {
        NameInserter(h_2 db) {
            super(db);
        }

        @Override
        protected String createQuery() {
            return "INSERT INTO t (s) VALUES (?)";
        }

        @Override
        protected void bind(f_2 statement, String entity) {
            statement.g(1, entity);
        }
    }

    @Test
    public void insertsRowsThroughSharedStatement() {
        NameInserter inserter = new NameInserter(db);
        inserter.insert("first");
        inserter.insert("second");
        try (Cursor c = sqlite.rawQuery("SELECT s FROM t ORDER BY id", null)) {
            assertEquals(2, c.getCount());
            c.moveToNext();
            assertEquals("first", c.getString(0));
            c.moveToNext();
            assertEquals("second", c.getString(0));
        }

        f_2 shared = inserter.acquire();
        f_2 fresh = inserter.acquire();
        assertNotSame(shared, fresh);
        inserter.release(fresh);
        inserter.release(shared);
        assertSame(shared, inserter.acquire());
    }

    @Test
    public void replaysBindsOfEveryType() {
        PooledSqlQuery query = PooledSqlQuery.acquire("INSERT INTO t (n, l, d, s, b) VALUES (?, ?, ?, ?, ?)", 5);
        query.D(1);
        query.s(2, 42L);
        query.m(3, 1.5);
        query.g(4, "text");
        query.w(5, new byte[] {1, 2});
        f_2 statement = db.compile(query.j());
        query.h(statement);
        long id = statement.M();
        try (Cursor c = sqlite.rawQuery("SELECT n, l, d, s, b FROM t WHERE id = ?", new String[] {"" + id})) {
            assertTrue(c.moveToFirst());
            assertTrue(c.isNull(0));
            assertEquals(42L, c.getLong(1));
            assertEquals(1.5, c.getDouble(2), 0);
            assertEquals("text", c.getString(3));
            assertArrayEquals(new byte[] {1, 2}, c.getBlob(4));
        }
    }

    @Test
    public void poolReusesByCapacityAndTrims() {
        PooledSqlQuery.queryPool.clear();
        PooledSqlQuery three = PooledSqlQuery.acquire("a", 3);
        three.release();
        assertNotSame(three, PooledSqlQuery.acquire("b", 4));
        PooledSqlQuery reused = PooledSqlQuery.acquire("c", 2);
        assertSame(three, reused);
        assertEquals("c", reused.j());
        assertTrue(PooledSqlQuery.queryPool.isEmpty());

        for (int i = 1; i <= 16; i++) {
            PooledSqlQuery.acquire("d", i).release();
        }
        assertEquals(10, PooledSqlQuery.queryPool.size());
        assertEquals(10, (int) PooledSqlQuery.queryPool.lastKey());
    }
}
