// Stand-in for SQLite's (shrunk) SupportSQLiteQuery: SQL plus the binds for it.
package f0;

public interface e_2 {

    String j();

    void h(d_2 program);
}
