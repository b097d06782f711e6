/*
 * Migration that adds a nullable unwanted BOOLEAN column to ingredients. Existing rows get NULL
 * because no default is given.
 */
package app.data.local;

public final class IngredientUnwantedMigration extends e.u.p.a {
    public IngredientUnwantedMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void a(e.v.a.b database) {
        ((e.v.a.f.a) database).b.execSQL("ALTER TABLE ingredients ADD COLUMN unwanted BOOLEAN");
    }
}
