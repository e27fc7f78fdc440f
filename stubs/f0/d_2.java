// Stand-in for SQLite's (shrunk) SupportSQLiteProgram: binds values to numbered parameters.
package f0;

public interface d_2 {

    void D(int index);

    void s(int index, long value);

    void m(int index, double value);

    void g(int index, String value);

    void w(int index, byte[] value);

    void close();
}
