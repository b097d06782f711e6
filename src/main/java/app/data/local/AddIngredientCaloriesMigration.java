package app.data.local;

public final class AddIngredientCaloriesMigration extends e.u.p.a {
    /**
     * Creates a new migration between {@code startVersion} and {@code endVersion}.
     *
     * @param startVersion The start version of the database.
     * @param endVersion   The end version of the database after this migration is applied.
     */
    public AddIngredientCaloriesMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void a(e.v.a.b database) {
        ((e.v.a.f.a) database).b.execSQL("ALTER TABLE ingredients ADD COLUMN calories INTEGER DEFAULT 0");
    }
}
