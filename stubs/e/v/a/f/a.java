package e.v.a.f;

import androidx.sqlite.db.SupportSQLiteDatabase;

/** Adapter: the obfuscated name of androidx.sqlite.db.framework.FrameworkSQLiteDatabase; field b is the real database. */
public final class a extends e.v.a.b {
    public final SupportSQLiteDatabase b;

    public a(SupportSQLiteDatabase database) { this.b = database; }
}
