package e.v.a.f;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Adapter: the obfuscated name of androidx.sqlite.db.framework.FrameworkSQLiteStatement; field b is the real statement
 * (callers bind through it), j = executeUpdateDelete.
 */
public final class f_2 {
    public final SupportSQLiteStatement b;

    public f_2(SupportSQLiteStatement statement) { this.b = statement; }

    public int j() { return b.executeUpdateDelete(); }
}
