/*
 * Upgrades the schema with shopping list, shopping list item, like, favorite and digital prize
 * tables, and adds reward and timestamp columns to redeemed_promo_codes.
 */
package app.data.local;

public final class ShoppingListMigration extends e.u.p.a {
    /**
     * Creates a new migration between {@code startVersion} and {@code endVersion}.
     *
     * @param startVersion The start version of the database.
     * @param endVersion   The end version of the database after this migration is applied.
     */
    public ShoppingListMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    /**
     * The three ALTER statements have no existence guard, so they fail on a schema that already
     * has those columns. rewardId needs its DEFAULT because SQLite requires a non-null default to
     * add a NOT NULL column, so existing rows get 0 while usedAt and createdAt stay NULL.
     */
    @Override
    public void a(e.v.a.b database) {
        // The local id comes from AUTOINCREMENT, and serverId is stored as a separate column.
        // Inserts that omit isDeleted store 0.
        final String _sql = "CREATE TABLE IF NOT EXISTS `shopping_lists` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `serverId` INTEGER NOT NULL, `name` TEXT NOT NULL, `pinned` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0) ";
        ((e.v.a.f.a) database).b.execSQL(_sql);
        // listId has no foreign-key clause, so items are linked to lists only by value; checked
        // defaults to 0.
        final String _sql_1 = "CREATE TABLE IF NOT EXISTS `shopping_list_items` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `serverId` INTEGER NOT NULL, `name` TEXT NOT NULL, `quantity` DOUBLE NOT NULL, `checked` INTEGER NOT NULL DEFAULT 0, `listId` INTEGER NOT NULL, `quantityType` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0) ";
        ((e.v.a.f.a) database).b.execSQL(_sql_1);
        final String _sql_2 = "CREATE TABLE IF NOT EXISTS `user_recipes_likes` (`recipeId` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT) ";
        ((e.v.a.f.a) database).b.execSQL(_sql_2);
        // A row inserted without action gets 1.
        final String _sql_3 = "CREATE TABLE IF NOT EXISTS `user_recipes_favorites` (`recipeId` INTEGER NOT NULL PRIMARY KEY, `action` INTEGER NOT NULL DEFAULT 1) ";
        ((e.v.a.f.a) database).b.execSQL(_sql_3);
        ((e.v.a.f.a) database).b.execSQL("ALTER TABLE redeemed_promo_codes ADD COLUMN rewardId INTEGER NOT NULL DEFAULT 0");
        ((e.v.a.f.a) database).b.execSQL("ALTER TABLE redeemed_promo_codes ADD COLUMN usedAt TEXT");
        ((e.v.a.f.a) database).b.execSQL("ALTER TABLE redeemed_promo_codes ADD COLUMN createdAt TEXT");
        // starts and ends are the only nullable integer columns here; points, rulesColor,
        // codeLength and the three image URLs must always be supplied.
        final String _sql_4 = "CREATE TABLE IF NOT EXISTS `digital_prizes` (`id` INTEGER NOT NULL PRIMARY KEY, `starts` INTEGER, `ends` INTEGER, `imageUrl` TEXT NOT NULL, `widgetImageUrl` TEXT NOT NULL, `points` INTEGER NOT NULL, `explainerImageUrl` TEXT NOT NULL, `isParticipating` INTEGER NOT NULL, `emailSupport` TEXT, `phoneNumber` TEXT, `termsUrl` TEXT, `privacyUrl` TEXT, `rulesColor` INTEGER NOT NULL, `codeLength` INTEGER NOT NULL)";
        ((e.v.a.f.a) database).b.execSQL(_sql_4);
    }
}
