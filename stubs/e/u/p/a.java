package e.u.p;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** Adapter: the obfuscated name of androidx.room.migration.Migration (a = migrate). */
public abstract class a extends Migration {
    public a(int startVersion, int endVersion) { super(startVersion, endVersion); }

    public abstract void a(e.v.a.b database);

    @Override
    public void migrate(SupportSQLiteDatabase database) { a(new e.v.a.f.a(database)); }
}
