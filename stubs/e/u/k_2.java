package e.u;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Adapter: the obfuscated name of androidx.room.RoomSQLiteQuery (final in Room, so wrapped): l = acquire,
 * p/m/K/G = bindLong/bindDouble/bindString/bindNull, Q = release.
 */
public final class k_2 implements androidx.sqlite.db.SupportSQLiteQuery {
    /**
     * The wrapper implements only SupportSQLiteQuery, while RoomSQLiteQuery also implements
     * SupportSQLiteProgram, so callers bind arguments through p, m, K and G.
     */
    public final RoomSQLiteQuery query;

    private k_2(RoomSQLiteQuery query) { this.query = query; }

    public static k_2 l(String sql, int argumentCount) { return new k_2(RoomSQLiteQuery.acquire(sql, argumentCount)); }

    public void p(int index, long value) { query.bindLong(index, value); }

    public void m(int index, double value) { query.bindDouble(index, value); }

    public void K(int index, String value) { query.bindString(index, value); }

    public void G(int index) { query.bindNull(index); }

    public void Q() { query.release(); }

    @Override
    public String getSql() { return query.getSql(); }

    @Override
    public void bindTo(SupportSQLiteProgram statement) { query.bindTo(statement); }

    @Override
    public int getArgCount() { return query.getArgCount(); }
}
