package e.v.a;

import androidx.sqlite.db.SupportSQLiteQuery;

/** Adapter: the obfuscated name of androidx.sqlite.db.SupportSQLiteQuery. */
public interface e_2 extends SupportSQLiteQuery {
}
