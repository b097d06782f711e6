/*
 * Migration that adds has_stores as an INTEGER column with default 1, so existing promotion rows
 * read 1 afterwards.
 */
package app.data.local;

public final class PromotionStoresMigration extends e.u.p.a {
    public PromotionStoresMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void a(e.v.a.b database) {
        ((e.v.a.f.a) database).b.execSQL("ALTER TABLE promotions ADD COLUMN has_stores INTEGER DEFAULT 1");
    }
}
