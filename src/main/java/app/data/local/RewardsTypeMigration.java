/*
 * Adds a NOT NULL TEXT column named type to rewards; SQLite needs a default for such a column, and
 * every existing row gets 'default'.
 */
package app.data.local;

public final class RewardsTypeMigration extends e.u.p.a {

    public RewardsTypeMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void a(e.v.a.b database) {
        ((e.v.a.f.a) database).b.execSQL("ALTER TABLE rewards ADD COLUMN type TEXT not null DEFAULT 'default'");
    }
}
