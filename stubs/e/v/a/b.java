package e.v.a;

/** Adapter: the obfuscated name of androidx.sqlite.db.SupportSQLiteDatabase, as a type; e.v.a.f.a holds the real one. */
public abstract class b {
}
