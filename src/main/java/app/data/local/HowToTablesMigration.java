/*
 * Upgrades the schema by adding a nullable privacyUrl column to campaigns and creating the
 * recipe_how_tos, how_tos and how_to_videos tables.
 */
package app.data.local;

public final class HowToTablesMigration extends e.u.p.a {
    public HowToTablesMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    /**
     * The CREATE statements are skipped for tables that already exist, but SQLite rejects the
     * ALTER if campaigns already has privacyUrl. recipe_how_tos has a primary key of recipe_id and
     * id together, so the same id can repeat across recipes.
     */
    @Override
    public void a(e.v.a.b database) {
        ((e.v.a.f.a) database).b.execSQL("ALTER TABLE campaigns ADD COLUMN privacyUrl TEXT");
        ((e.v.a.f.a) database).b.execSQL("CREATE TABLE IF NOT EXISTS `recipe_how_tos` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `recipe_id` INTEGER NOT NULL, PRIMARY KEY (`recipe_id`, `id`))");
        ((e.v.a.f.a) database).b.execSQL("CREATE TABLE IF NOT EXISTS `how_tos` (`id` INTEGER NOT NULL PRIMARY KEY, `title` TEXT NOT NULL)");
        ((e.v.a.f.a) database).b.execSQL("CREATE TABLE IF NOT EXISTS `how_to_videos` (`id` INTEGER NOT NULL PRIMARY KEY, `title` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `howToId` INTEGER NOT NULL)");
    }
}
