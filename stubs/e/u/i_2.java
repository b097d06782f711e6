package e.u;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.lifecycle.LiveData;

import java.util.concurrent.Callable;

/**
 * Adapter: the obfuscated name of androidx.room.RoomDatabase (room-runtime). Hands the obfuscated members the
 * DAOs and callers use on to the real ones; field e_4 is the database's InvalidationTracker.
 */
public abstract class i_2 extends RoomDatabase {
    public Tracker e_4;

    @Override
    public void init(DatabaseConfiguration configuration) {
        super.init(configuration);
        e_4 = new Tracker(getInvalidationTracker());
    }

    /** assertNotMainThread */
    public void b() { assertNotMainThread(); }

    /** beginTransaction */
    public void c() { beginTransaction(); }

    /** clearAllTables */
    public void d() { clearAllTables(); }

    /** compileStatement */
    public e.v.a.f.f_2 e(String sql) { return new e.v.a.f.f_2(compileStatement(sql)); }

    /** endTransaction */
    public void f() { endTransaction(); }

    /** runInTransaction */
    public void j(Runnable body) { runInTransaction(body); }

    /** setTransactionSuccessful */
    public void k() { setTransactionSuccessful(); }

    /** The obfuscated InvalidationTracker: b = createLiveData(tables, inTransaction, callable). */
    public static final class Tracker {
        public final InvalidationTracker tracker;

        Tracker(InvalidationTracker tracker) { this.tracker = tracker; }

        public <T> LiveData<T> b(String[] tables, boolean inTransaction, Callable<T> computeFunction) {
            return tracker.createLiveData(tables, inTransaction, computeFunction);
        }
    }
}
