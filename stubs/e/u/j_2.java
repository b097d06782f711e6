package e.u;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** Adapter: the obfuscated name of androidx.room.RoomOpenHelper; a = its Delegate, b = its ValidationResult. */
public final class j_2 {
    private j_2() {}

    /** RoomOpenHelper.Delegate: a = createAllTables, b = onValidateSchema. */
    public abstract static class a extends RoomOpenHelper.Delegate {
        public a(int version) { super(version); }

        public abstract void a(e.v.a.b database);

        public abstract j_2.b b(e.v.a.b database);

        @Override
        protected void createAllTables(SupportSQLiteDatabase database) { a(new e.v.a.f.a(database)); }

        @Override
        protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) { return b(new e.v.a.f.a(database)); }
    }

    /** RoomOpenHelper.ValidationResult */
    public static class b extends RoomOpenHelper.ValidationResult {
        public b(boolean isValid, String expectedFoundMsg) { super(isValid, expectedFoundMsg); }
    }
}
