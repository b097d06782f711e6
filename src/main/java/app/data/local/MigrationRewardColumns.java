/*
 * Schema step that adds two columns to rewards: hasDetails, which is 0 on existing rows, and
 * description, which is NULL on them.
 */
package app.data.local;

public final class MigrationRewardColumns extends e.u.p.a {
    public MigrationRewardColumns(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void a(e.v.a.b connection) {
        ((e.v.a.f.a) connection).b.execSQL("ALTER TABLE rewards ADD COLUMN hasDetails INTEGER not null DEFAULT 0");
        ((e.v.a.f.a) connection).b.execSQL("ALTER TABLE rewards ADD COLUMN description TEXT");
    }
}
