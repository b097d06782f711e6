/*
 * Schema step that adds three integer columns to campaigns, giving existing rows codeLength 10 and
 * delivery and pickup 0.
 */
package app.data.local;

public final class MigrationCampaignColumns extends e.u.p.a {
    public MigrationCampaignColumns(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    /**
     * SQLite requires a non-null default when it adds a NOT NULL column, which is why each column
     * has a DEFAULT.
     */
    @Override
    public void a(e.v.a.b connection) {
        ((e.v.a.f.a) connection).b.execSQL("ALTER TABLE campaigns ADD COLUMN codeLength INTEGER not null DEFAULT 10");
        ((e.v.a.f.a) connection).b.execSQL("ALTER TABLE campaigns ADD COLUMN delivery INTEGER not null DEFAULT 0");
        ((e.v.a.f.a) connection).b.execSQL("ALTER TABLE campaigns ADD COLUMN pickup INTEGER not null DEFAULT 0");
    }
}
