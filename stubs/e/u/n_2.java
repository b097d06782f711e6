package e.u;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** Adapter: the obfuscated name of androidx.room.SharedSQLiteStatement (a = acquire, b = createQuery, c = release). */
public abstract class n_2 extends SharedSQLiteStatement {
    public n_2(RoomDatabase database) { super(database); }

    public abstract String b();

    @Override
    protected String createQuery() { return b(); }

    public e.v.a.f.f_2 a() { return new e.v.a.f.f_2(acquire()); }

    public void c(e.v.a.f.f_2 statement) { release(statement.b); }

    /** release, as CampaignDao calls it with the obfuscated statement */
    public void release(e.v.a.f.f_2 statement) { release(statement.b); }
}
