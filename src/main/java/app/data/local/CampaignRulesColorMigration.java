/*
 * Schema migration that adds a non-null integer rulesColor column to the campaigns table, giving
 * existing rows the value 1.
 */
package app.data.local;

public final class CampaignRulesColorMigration extends e.u.p.a {
    public CampaignRulesColorMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void a(e.v.a.b database) {
        ((e.v.a.f.a) database).b.execSQL("ALTER TABLE campaigns ADD COLUMN rulesColor INTEGER not null DEFAULT 1");
    }
}
