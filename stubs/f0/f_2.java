// Stand-in for SQLite's (shrunk) SupportSQLiteStatement, over a compiled SQLiteStatement.
package f0;

import android.database.sqlite.SQLiteStatement;

public class f_2 implements d_2 {

    private final SQLiteStatement statement;

    public f_2(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void D(int index) {
        statement.bindNull(index);
    }

    @Override
    public void s(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void m(int index, double value) {
        statement.bindDouble(index, value);
    }

    @Override
    public void g(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void w(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    // Runs the insert; the new row's id, or -1 when none was inserted.
    public long M() {
        return statement.executeInsert();
    }

    @Override
    public void close() {
        statement.close();
    }
}
