package e.u;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/** Adapter: the obfuscated name of androidx.room.EntityDeletionOrUpdateAdapter (b = createQuery, d = bind). */
public abstract class b<T> extends EntityDeletionOrUpdateAdapter<T> {
    public b(RoomDatabase database) { super(database); }

    public abstract String b();

    public abstract void d(e.v.a.f.f_2 statement, T entity);

    @Override
    protected String createQuery() { return b(); }

    @Override
    protected void bind(SupportSQLiteStatement statement, T entity) { d(new e.v.a.f.f_2(statement), entity); }

    /** handleMultiple(Iterable) */
    public int e(Iterable<? extends T> entities) { return handleMultiple(entities); }

    /** handle(entity) */
    public int f(T entity) { return handle(entity); }
}
