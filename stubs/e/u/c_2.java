package e.u;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collection;

/** Adapter: the obfuscated name of androidx.room.EntityInsertionAdapter (b = createQuery, d = bind). */
public abstract class c_2<T> extends EntityInsertionAdapter<T> {
    public c_2(RoomDatabase database) { super(database); }

    public abstract String b();

    public abstract void d(e.v.a.f.f_2 statement, T entity);

    @Override
    protected String createQuery() { return b(); }

    @Override
    protected void bind(SupportSQLiteStatement statement, T entity) { d(new e.v.a.f.f_2(statement), entity); }

    /** insert(Iterable) */
    public void e(Iterable<? extends T> entities) { insert(entities); }

    /** insert(entity) */
    public void f(T entity) { insert(entity); }

    /** insertAndReturnIdsArray */
    public long[] g(Collection<? extends T> entities) { return insertAndReturnIdsArray(entities); }
}
