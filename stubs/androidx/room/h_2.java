// Stand-in for Room's (shrunk) RoomDatabase, over a SQLiteDatabase.
package androidx.room;

import android.database.sqlite.SQLiteDatabase;

import f0.f_2;

public class h_2 {

    private final SQLiteDatabase db;

    public h_2(SQLiteDatabase db) {
        this.db = db;
    }

    public f_2 compile(String sql) {
        return new f_2(db.compileStatement(sql));
    }
}
