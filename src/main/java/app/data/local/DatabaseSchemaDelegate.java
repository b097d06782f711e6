/*
 * Creates, drops and checks the local SQLite schema for 31 tables through five overridden hooks.
 * The constructor keeps a database object, and onCreate and onOpen pass their raw handle to its
 * onCreated and onOpened methods. dropAllTables, a and b work only on the handle passed to them
 * and never read that field. a issues one CREATE statement per table and per index, then writes a
 * fixed identity row. b rebuilds the same definitions in memory and compares them table by table,
 * stopping at the first table that differs. The table list appears three times, in the same order,
 * in dropAllTables, a and b, so all three must be edited together whenever the schema changes.
 */
package app.data.local;

import co.selrovio.tastly.repository.database.TastlyDatabase_Impl;
import e.u.q.d_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/* Creates and validates the schema of the app's Room database. */
public class DatabaseSchemaDelegate extends e.u.j_2.a {
    /**
     * Final and set once in the constructor. Only onCreate and onOpen read it. The schema work in
     * a and b goes through the handle passed to those methods, so replacing this object would not
     * change which tables are created or checked.
     */
    public final TastlyDatabase_Impl database;

    /**
     * The version number goes straight to the superclass constructor, which Java requires to run
     * before the field is assigned. Neither argument is checked. A null database is accepted here
     * and only surfaces as a NullPointerException when onCreate or onOpen later calls through it.
     */
    public DatabaseSchemaDelegate(TastlyDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    /* Drops every table (Room's destructive path). */
    @Override
    protected void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The names are in the same order as the CREATE statements in a and the checks in b, and a
        // table added to a needs an entry here too. IF EXISTS turns a missing table into a no-op,
        // so the loop also runs on a partly built or empty database without failing. Every name is
        // a literal wrapped in backticks, so no outside text reaches the statement.
        // room_master_table, created at the end of a, is not in the list, so this loop leaves it
        // and its row in place.
        for (String table : new String[]{"recipes", "authors", "ingredients", "recipe_ingredients", "steps", "stores", "store_chains", "tags", "shopping_list_items", "promotions", "promotion_photos", "coupons", "coupon_beacon", "recipe_tags", "tag_categories", "campaigns", "rewards", "collection_fields", "delivery_fields", "rewards_orders", "redeemed_promo_codes", "collective_rewards", "promo_banners", "recipe_how_tos", "how_tos", "how_to_videos", "shopping_lists", "digital_prizes", "user_recipes_likes", "user_recipes_favorites", "news"})
            _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
    }

    /**
     * Forwards the handle to database.onCreated and runs no SQL of its own. The CREATE statements
     * for the tables live in a, not here, so a schema change never needs to touch this override.
     */
    @Override
    protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        database.onCreated(_db);
    }

    /**
     * Forwards the handle to database.onOpened and does nothing else. No schema check happens
     * here; the comparison is done separately in b.
     */
    @Override
    protected void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        database.onOpened(_db);
    }

    /* Creates all tables and indices and stores the schema identity hash. */
    @Override
    public void a(e.v.a.b _db) {
        ((e.v.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `recipes` (`id` INTEGER NOT NULL, `author` INTEGER, `title` TEXT, `image_url` TEXT, `video_url` TEXT, `likes` INTEGER NOT NULL, `difficulty` INTEGER NOT NULL, `serving_size` INTEGER, `calories` INTEGER, `preparation_time` INTEGER NOT NULL, `utensils` TEXT, `description` TEXT, `favorite` INTEGER, `featured` INTEGER, `image_size_ratio` REAL NOT NULL, `created_at` INTEGER, `updated_at` INTEGER, `search_title` TEXT, `liked` INTEGER, `ordering` INTEGER, PRIMARY KEY(`id`))");
        // This is the same cast as in the recipes statement just above, kept in a local so the
        // remaining statements reuse it. If the handle is not an e.v.a.f.a, the first cast already
        // throws ClassCastException, so no table is created at all. Because each statement uses IF
        // NOT EXISTS, a table left over under the same name with other columns is kept as it is.
        // Only b would then show the difference.
        e.v.a.f.a frameworkDb = (e.v.a.f.a) _db;
        // Every column except id is nullable, so a row needs nothing but its id. b lists the same
        // six columns with false for each nullable one and true for id.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `authors` (`id` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `email` TEXT, `blog_url` TEXT, `image_link` TEXT, PRIMARY KEY(`id`))");
        // Column names switch to camelCase here (isDeleted, updatedAt, isUnit), while recipes uses
        // snake_case. b spells each name exactly as written in this statement. calories is REAL
        // NOT NULL, while quantity is REAL and nullable, and b marks them true and false to match.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `ingredients` (`id` INTEGER NOT NULL, `name` TEXT, `calories` REAL NOT NULL, `isDeleted` INTEGER NOT NULL, `updatedAt` INTEGER, `type` TEXT, `isUnit` INTEGER, `quantity` REAL, PRIMARY KEY(`id`))");
        // Composite key with no single-column id: one row per recipe and ingredient pair. For
        // example, recipe 5 with ingredient 9 inserted twice breaks the key on the second insert,
        // while recipe 5 with ingredient 10 is a new row. weight is TEXT and nullable, while
        // quantity and calories are REAL NOT NULL.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `recipe_ingredients` (`recipe_id` INTEGER NOT NULL, `ingredient_id` INTEGER NOT NULL, `quantity` REAL NOT NULL, `calories` REAL NOT NULL, `weight` TEXT, PRIMARY KEY(`recipe_id`, `ingredient_id`))");
        // The index name must stay identical to the one b lists for recipe_ingredients. The index
        // is not UNIQUE, so it only speeds lookups by recipe_id and does not limit rows.
        frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_recipe_ingredients_recipe_id` ON `recipe_ingredients` (`recipe_id`)");
        // The key is TEXT, unlike the INTEGER ids of the other entity tables, so step ids compare
        // as strings. For example, '1' and '01' are two different steps. recipe_id is NOT NULL but
        // has no REFERENCES clause, so SQLite does not tie it to a row in recipes.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `steps` (`id` TEXT NOT NULL, `recipe_id` INTEGER NOT NULL, `description` TEXT, `timer` INTEGER NOT NULL, `image_url` TEXT, PRIMARY KEY(`id`))");
        // Lets a recipe's steps be found through recipe_id without scanning the whole table. b
        // expects exactly this index name on steps.
        frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_steps_recipe_id` ON `steps` (`recipe_id`)");
        // lat and lng are REAL NOT NULL, so a store row cannot be inserted without both
        // coordinates. have_vegetables, have_meat and size are INTEGER NOT NULL. store_chain_id is
        // required but, as elsewhere here, carries no REFERENCES clause.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `stores` (`id` INTEGER NOT NULL, `store_chain_id` INTEGER NOT NULL, `name` TEXT, `address` TEXT, `uuid` TEXT, `size` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `have_vegetables` INTEGER NOT NULL, `have_meat` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Non-unique index on store_chain_id for lookups of a chain's stores. Its name is repeated
        // in b's index set for stores.
        frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_stores_store_chain_id` ON `stores` (`store_chain_id`)");
        // The table has no index of its own. stores and promotions both carry a store_chain_id
        // column, but no constraint in this schema links them to the ids here.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `store_chains` (`id` INTEGER NOT NULL, `name` TEXT, `chain_logo` TEXT, `marker_image` TEXT, PRIMARY KEY(`id`))");
        // tag_category_id is NOT NULL, so every tag row carries a category id. SQLite does not
        // check that id against tag_categories.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER NOT NULL, `name` TEXT, `tag_category_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Index on tags.tag_category_id. b builds the matching index entry with the same single
        // column.
        frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_tags_tag_category_id` ON `tags` (`tag_category_id`)");
        // id is INTEGER PRIMARY KEY AUTOINCREMENT. SQLite assigns it when an insert leaves it out
        // and does not hand out a number used before: after rows 1 to 10 and a delete of row 10,
        // the next row gets 11. Every column in this table is NOT NULL, and b marks each one true.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `shopping_list_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `name` TEXT NOT NULL, `quantity` REAL NOT NULL, `checked` INTEGER NOT NULL, `listId` INTEGER NOT NULL, `quantityType` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL)");
        // begin_date and expire_date are INTEGER and nullable, so a promotion may lack either
        // bound. is_featured and has_stores are NOT NULL.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `promotions` (`id` INTEGER NOT NULL, `store_chain_id` INTEGER NOT NULL, `chain_logo` TEXT, `name` TEXT, `description` TEXT, `begin_date` INTEGER, `expire_date` INTEGER, `is_featured` INTEGER NOT NULL, `has_stores` INTEGER NOT NULL, `web_page_url` TEXT, `image_url` TEXT, PRIMARY KEY(`id`))");
        // Index on promotions.store_chain_id. b repeats this name in its index set for promotions.
        frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_promotions_store_chain_id` ON `promotions` (`store_chain_id`)");
        // Both key columns are NOT NULL and together form the key. For example, promotion 3 with
        // photo text 'a.jpg' added twice breaks the key on the second insert, while promotion 3
        // with 'b.jpg' is a new row. Photos are told apart by their full text.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `promotion_photos` (`promotion_id` INTEGER NOT NULL, `photo` TEXT NOT NULL, PRIMARY KEY(`promotion_id`, `photo`))");
        // Index on promotion_id for fetching all photos of one promotion. b lists the same name
        // with that single column.
        frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_promotion_photos_promotion_id` ON `promotion_photos` (`promotion_id`)");
        // expiration_date is INTEGER NOT NULL here, while promotions keeps its dates nullable.
        // ingredient_id is required, and its index follows.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `coupons` (`id` INTEGER NOT NULL, `ingredient_id` INTEGER NOT NULL, `notification_text` TEXT, `promotion_info` TEXT, `qr_image_link` TEXT, `coupon_image_link` TEXT, `is_redeemed` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`id`))");
        // Index on coupons.ingredient_id. The name must match b's entry for coupons.
        frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_coupons_ingredient_id` ON `coupons` (`ingredient_id`)");
        // Three-column key: a coupon may carry many beacon pairs, but each major/minor pair only
        // once per coupon. For example, coupon 7 with (1,2) and (1,3) is two rows, and a second
        // (1,2) for coupon 7 breaks the key.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `coupon_beacon` (`coupon_id` INTEGER NOT NULL, `beacon_major` INTEGER NOT NULL, `beacon_minor` INTEGER NOT NULL, PRIMARY KEY(`coupon_id`, `beacon_major`, `beacon_minor`))");
        // Index on coupon_id alone. It is not UNIQUE, because one coupon_id appears once for each
        // of its beacon pairs.
        frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_coupon_beacon_coupon_id` ON `coupon_beacon` (`coupon_id`)");
        // The key is (tag_id, recipe_id) in that order, so the key leads with tag_id. A given tag
        // and recipe pair can exist only once.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `recipe_tags` (`tag_id` INTEGER NOT NULL, `recipe_id` INTEGER NOT NULL, PRIMARY KEY(`tag_id`, `recipe_id`))");
        // Because the composite key leads with tag_id, a search by recipe_id alone cannot use it.
        // This separate index covers lookups of a recipe's tags.
        frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_recipe_tags_recipe_id` ON `recipe_tags` (`recipe_id`)");
        // Two columns, with only the id required. Like tag_categories' neighbours in this
        // statement list, it has no index.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `tag_categories` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // Twenty columns, keyed by a caller-supplied id with no AUTOINCREMENT. starts and ends are
        // INTEGER and nullable, while counters such as points, codeLength and rulesColor are NOT
        // NULL. b's campaigns map lists the same 20 entries.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `campaigns` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `imageUrl` TEXT, `codeLength` INTEGER NOT NULL, `delivery` INTEGER NOT NULL, `pickup` INTEGER NOT NULL, `explainerImageUrl` TEXT, `widgetImageUrl` TEXT, `starts` INTEGER, `ends` INTEGER, `points` INTEGER NOT NULL, `isParticipating` INTEGER NOT NULL, `dataEntered` INTEGER NOT NULL, `emailSupport` TEXT, `phoneNumber` TEXT, `termsUrl` TEXT, `privacyUrl` TEXT, `rulesColor` INTEGER NOT NULL, `hasPendingNotification` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // type and name are TEXT NOT NULL, while description and nextDrawTime are nullable TEXT.
        // campaignId is required and indexed just below.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `rewards` (`id` INTEGER NOT NULL, `campaignId` INTEGER NOT NULL, `name` TEXT NOT NULL, `image` TEXT NOT NULL, `points` INTEGER NOT NULL, `ticketNumber` INTEGER NOT NULL, `remainingRewards` INTEGER NOT NULL, `hasWonBefore` INTEGER NOT NULL, `hasDetails` INTEGER NOT NULL, `description` TEXT, `type` TEXT NOT NULL, `nextDrawTime` TEXT, PRIMARY KEY(`id`))");
        // Index on rewards.campaignId for fetching a campaign's rewards. b repeats this exact
        // name.
        frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_rewards_campaignId` ON `rewards` (`campaignId`)");
        // Auto-assigned id plus a required campaignId and a nullable visibleField. Several rows
        // can share one campaignId, which the index below serves.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `collection_fields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `campaignId` INTEGER NOT NULL, `visibleField` TEXT)");
        frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_fields_campaignId` ON `collection_fields` (`campaignId`)");
        // Same column layout as collection_fields but a separate table, so rows of the two kinds
        // never mix. It has its own campaignId index with a distinct name.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `delivery_fields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `campaignId` INTEGER NOT NULL, `visibleField` TEXT)");
        frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_delivery_fields_campaignId` ON `delivery_fields` (`campaignId`)");
        // Seventeen columns, all NOT NULL except redemptionType, so an insert must supply every
        // other value. id is not AUTOINCREMENT, so the caller provides it. createdAt is TEXT here,
        // while news stores createdAt as INTEGER; b follows each table's own type.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `rewards_orders` (`id` INTEGER NOT NULL, `campaignId` INTEGER NOT NULL, `rewardId` INTEGER NOT NULL, `loyaltyId` INTEGER NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `city` TEXT NOT NULL, `type` TEXT NOT NULL, `email` TEXT NOT NULL, `collectionCenterAddress` TEXT NOT NULL, `address` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `idNumber` TEXT NOT NULL, `umcNumber` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `pickUpOrder` TEXT NOT NULL, `redemptionType` TEXT, PRIMARY KEY(`id`))");
        // code is TEXT NOT NULL but not UNIQUE, so two rows with different ids may hold the same
        // code. usedAt and createdAt are nullable TEXT.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `redeemed_promo_codes` (`id` INTEGER NOT NULL, `campaignId` INTEGER NOT NULL, `used` INTEGER NOT NULL, `code` TEXT NOT NULL, `rewardId` INTEGER NOT NULL, `usedAt` TEXT, `createdAt` TEXT, PRIMARY KEY(`id`))");
        // Index on redeemed_promo_codes.campaignId, matched by name in b.
        frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_redeemed_promo_codes_campaignId` ON `redeemed_promo_codes` (`campaignId`)");
        // ends is TEXT NOT NULL here, while campaigns.ends is a nullable INTEGER. Columns that
        // share a name across tables do not share a type, so each table's definition in b must be
        // copied from its own statement.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `collective_rewards` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `description` TEXT NOT NULL, `percentCompleted` INTEGER NOT NULL, `stats` TEXT NOT NULL, `ends` TEXT NOT NULL, `imageUrl` TEXT, `widgetImageUrl` TEXT, `codeLength` INTEGER NOT NULL, `numOfCodesEntered` INTEGER NOT NULL, `points` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Auto-assigned id. listId is TEXT here, although shopping_list_items.listId is INTEGER.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `promo_banners` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `listId` TEXT NOT NULL)");
        // The key clause puts recipe_id before id, the reverse of the column order. The same id
        // may appear under different recipes: (recipe 1, id 4) and (recipe 2, id 4) are two rows.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `recipe_how_tos` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `recipe_id` INTEGER NOT NULL, PRIMARY KEY(`recipe_id`, `id`))");
        // The smallest entity table here: a required id and title, with no index.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `how_tos` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // howToId is NOT NULL but neither indexed nor tied to how_tos by a constraint. All four
        // content columns are required.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `how_to_videos` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `howToId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Auto-assigned id like shopping_list_items. pinned and isDeleted are INTEGER NOT NULL.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `shopping_lists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `name` TEXT NOT NULL, `pinned` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL)");
        // Shares many column names with campaigns. Here imageUrl, widgetImageUrl and
        // explainerImageUrl are NOT NULL, whereas campaigns allows null for them.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `digital_prizes` (`id` INTEGER NOT NULL, `starts` INTEGER, `ends` INTEGER, `imageUrl` TEXT NOT NULL, `widgetImageUrl` TEXT NOT NULL, `points` INTEGER NOT NULL, `explainerImageUrl` TEXT NOT NULL, `isParticipating` INTEGER NOT NULL, `emailSupport` TEXT, `phoneNumber` TEXT, `termsUrl` TEXT, `privacyUrl` TEXT, `rulesColor` INTEGER NOT NULL, `codeLength` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // A single column that is also the key. A recipe id is either present or absent, and a
        // second insert of the same recipeId breaks the key.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `user_recipes_likes` (`recipeId` INTEGER NOT NULL, PRIMARY KEY(`recipeId`))");
        // One row per recipeId, with a required action value. A second row for the same recipe
        // breaks the key unless the insert uses a conflict clause.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `user_recipes_favorites` (`recipeId` INTEGER NOT NULL, `action` INTEGER NOT NULL, PRIMARY KEY(`recipeId`))");
        // createdAt and updatedAt are INTEGER NOT NULL, and title is required. All other text
        // columns are nullable.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `news` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `details` TEXT, `mainImageUrl` TEXT, `detailsImageUrl` TEXT, `detailsVideoUrl` TEXT, `socialNetworkUrl` TEXT, `ctaUrl` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The name is unquoted, unlike the other tables, and the table is absent from
        // dropAllTables' list. Because of IF NOT EXISTS, an existing copy is kept with its row.
        frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed row id overwrites the one row on each run instead of
        // adding more. The whole statement is built from literals, so Java folds it into one
        // constant string and no runtime value enters it. The hash literal is written as is;
        // nothing in this method derives it from the statements above.
        frameworkDb.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(" + 42 + ", '" + "e68dda2c83d1cc08c6f1adec56b7c311" + "')");
    }

    /* Compares every table with the expected schema; the first mismatch is reported. */
    @Override
    public e.u.j_2.b b(e.v.a.b _db) {
        // The expected definitions are rebuilt on every call, and nothing is cached between calls.
        // The map is keyed by column name, and each entry repeats that same name as its first
        // argument. The 20 passed as capacity is only a sizing hint: HashMap rounds it to a
        // 32-slot table that holds 24 entries before growing, so all 20 columns fit. The hint does
        // not change the map's contents.
        HashMap _columnsRecipes = new HashMap(20);
        // In every entry of this method, the third argument is true exactly where a's statement
        // says NOT NULL. The fourth is the column's 1-based place in the PRIMARY KEY clause, or 0
        // when the column is not in the key. The fifth is null and the sixth is 1 throughout. Here
        // id gets true and 1 for `id` INTEGER NOT NULL with PRIMARY KEY(`id`).
        _columnsRecipes.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
        // false and 0 mirror a's `author` INTEGER, which has neither NOT NULL nor a place in the
        // key. Changing the column in one place means changing it in both.
        _columnsRecipes.put("author", new d_2.a("author", "INTEGER", false, 0, null, 1));
        _columnsRecipes.put("title", new d_2.a("title", "TEXT", false, 0, null, 1));
        _columnsRecipes.put("image_url", new d_2.a("image_url", "TEXT", false, 0, null, 1));
        _columnsRecipes.put("video_url", new d_2.a("video_url", "TEXT", false, 0, null, 1));
        _columnsRecipes.put("likes", new d_2.a("likes", "INTEGER", true, 0, null, 1));
        _columnsRecipes.put("difficulty", new d_2.a("difficulty", "INTEGER", true, 0, null, 1));
        _columnsRecipes.put("serving_size", new d_2.a("serving_size", "INTEGER", false, 0, null, 1));
        _columnsRecipes.put("calories", new d_2.a("calories", "INTEGER", false, 0, null, 1));
        _columnsRecipes.put("preparation_time", new d_2.a("preparation_time", "INTEGER", true, 0, null, 1));
        _columnsRecipes.put("utensils", new d_2.a("utensils", "TEXT", false, 0, null, 1));
        _columnsRecipes.put("description", new d_2.a("description", "TEXT", false, 0, null, 1));
        _columnsRecipes.put("favorite", new d_2.a("favorite", "INTEGER", false, 0, null, 1));
        _columnsRecipes.put("featured", new d_2.a("featured", "INTEGER", false, 0, null, 1));
        // The type string is copied from the CREATE statement. image_size_ratio is REAL NOT NULL
        // there, so it gets "REAL" and true.
        _columnsRecipes.put("image_size_ratio", new d_2.a("image_size_ratio", "REAL", true, 0, null, 1));
        _columnsRecipes.put("created_at", new d_2.a("created_at", "INTEGER", false, 0, null, 1));
        _columnsRecipes.put("updated_at", new d_2.a("updated_at", "INTEGER", false, 0, null, 1));
        _columnsRecipes.put("search_title", new d_2.a("search_title", "TEXT", false, 0, null, 1));
        _columnsRecipes.put("liked", new d_2.a("liked", "INTEGER", false, 0, null, 1));
        _columnsRecipes.put("ordering", new d_2.a("ordering", "INTEGER", false, 0, null, 1));
        // Both sets are empty because a declares no index on recipes and no REFERENCES clause.
        // Tables that do get an index pass a filled fourth set instead, as recipe_ingredients does
        // below.
        d_2 _infoRecipes = new d_2("recipes", _columnsRecipes, new HashSet(0), new HashSet(0));
        // d_2.a is called once per table with the handle and the table name. For every table after
        // the first, the call happens only if all earlier tables matched, so an early mismatch
        // leaves the later tables unread.
        d_2 _existingRecipes = d_2.a(_db, "recipes");
        // A match descends into the next table's check, and a mismatch jumps to this if's else
        // branch near the bottom, which builds a report and returns. Because of the nesting, the
        // else branches appear in reverse table order: the report for recipes is the last block
        // before the final return.
        if (_infoRecipes.equals(_existingRecipes)) {
            // Six columns, all nullable except id, mirroring the authors statement in a.
            HashMap _columnsAuthors = new HashMap(6);
            _columnsAuthors.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
            _columnsAuthors.put("first_name", new d_2.a("first_name", "TEXT", false, 0, null, 1));
            _columnsAuthors.put("last_name", new d_2.a("last_name", "TEXT", false, 0, null, 1));
            _columnsAuthors.put("email", new d_2.a("email", "TEXT", false, 0, null, 1));
            _columnsAuthors.put("blog_url", new d_2.a("blog_url", "TEXT", false, 0, null, 1));
            _columnsAuthors.put("image_link", new d_2.a("image_link", "TEXT", false, 0, null, 1));
            d_2 _infoAuthors = new d_2("authors", _columnsAuthors, new HashSet(0), new HashSet(0));
            d_2 _existingAuthors = d_2.a(_db, "authors");
            if (_infoAuthors.equals(_existingAuthors)) {
                // isDeleted gets true and updatedAt gets false, following NOT NULL in a's
                // ingredients statement. The camelCase names must be spelled exactly as there.
                HashMap _columnsIngredients = new HashMap(8);
                _columnsIngredients.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsIngredients.put("name", new d_2.a("name", "TEXT", false, 0, null, 1));
                _columnsIngredients.put("calories", new d_2.a("calories", "REAL", true, 0, null, 1));
                _columnsIngredients.put("isDeleted", new d_2.a("isDeleted", "INTEGER", true, 0, null, 1));
                _columnsIngredients.put("updatedAt", new d_2.a("updatedAt", "INTEGER", false, 0, null, 1));
                _columnsIngredients.put("type", new d_2.a("type", "TEXT", false, 0, null, 1));
                _columnsIngredients.put("isUnit", new d_2.a("isUnit", "INTEGER", false, 0, null, 1));
                _columnsIngredients.put("quantity", new d_2.a("quantity", "REAL", false, 0, null, 1));
                d_2 _infoIngredients = new d_2("ingredients", _columnsIngredients, new HashSet(0), new HashSet(0));
                d_2 _existingIngredients = d_2.a(_db, "ingredients");
                if (_infoIngredients.equals(_existingIngredients)) {
                    HashMap _columnsRecipeIngredients = new HashMap(5);
                    // Key positions 1 and 2 follow PRIMARY KEY(`recipe_id`, `ingredient_id`).
                    // Swapping them would describe a key in the other order.
                    _columnsRecipeIngredients.put("recipe_id", new d_2.a("recipe_id", "INTEGER", true, 1, null, 1));
                    _columnsRecipeIngredients.put("ingredient_id", new d_2.a("ingredient_id", "INTEGER", true, 2, null, 1));
                    _columnsRecipeIngredients.put("quantity", new d_2.a("quantity", "REAL", true, 0, null, 1));
                    _columnsRecipeIngredients.put("calories", new d_2.a("calories", "REAL", true, 0, null, 1));
                    _columnsRecipeIngredients.put("weight", new d_2.a("weight", "TEXT", false, 0, null, 1));
                    // The third set stays empty since a declares no REFERENCES clause. The fourth
                    // gets one entry, for the one CREATE INDEX on this table.
                    HashSet _foreignKeysRecipeIngredients = new HashSet(0);
                    HashSet _indicesRecipeIngredients = new HashSet(1);
                    // Each d_2.d_3 takes the index name, false and the ordered list of indexed
                    // columns. Every d_2.d_3 built here passes false, and no CREATE INDEX in a
                    // uses UNIQUE. Arrays.asList gives a fixed-size one-element list.
                    _indicesRecipeIngredients.add(new d_2.d_3("index_recipe_ingredients_recipe_id", false, Arrays.asList(new String[]{"recipe_id"})));
                    d_2 _infoRecipeIngredients = new d_2("recipe_ingredients", _columnsRecipeIngredients, _foreignKeysRecipeIngredients, _indicesRecipeIngredients);
                    d_2 _existingRecipeIngredients = d_2.a(_db, "recipe_ingredients");
                    if (_infoRecipeIngredients.equals(_existingRecipeIngredients)) {
                        HashMap _columnsSteps = new HashMap(5);
                        // The only key typed "TEXT" in this method, matching steps' `id` TEXT NOT
                        // NULL.
                        _columnsSteps.put("id", new d_2.a("id", "TEXT", true, 1, null, 1));
                        _columnsSteps.put("recipe_id", new d_2.a("recipe_id", "INTEGER", true, 0, null, 1));
                        _columnsSteps.put("description", new d_2.a("description", "TEXT", false, 0, null, 1));
                        _columnsSteps.put("timer", new d_2.a("timer", "INTEGER", true, 0, null, 1));
                        _columnsSteps.put("image_url", new d_2.a("image_url", "TEXT", false, 0, null, 1));
                        HashSet _foreignKeysSteps = new HashSet(0);
                        HashSet _indicesSteps = new HashSet(1);
                        // One index entry for recipe_id, named exactly as index_steps_recipe_id in
                        // a.
                        _indicesSteps.add(new d_2.d_3("index_steps_recipe_id", false, Arrays.asList(new String[]{"recipe_id"})));
                        d_2 _infoSteps = new d_2("steps", _columnsSteps, _foreignKeysSteps, _indicesSteps);
                        d_2 _existingSteps = d_2.a(_db, "steps");
                        if (_infoSteps.equals(_existingSteps)) {
                            // Ten columns. The capacity hint matches that count, as each map's
                            // hint here matches its own column count.
                            HashMap _columnsStores = new HashMap(10);
                            _columnsStores.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                            _columnsStores.put("store_chain_id", new d_2.a("store_chain_id", "INTEGER", true, 0, null, 1));
                            _columnsStores.put("name", new d_2.a("name", "TEXT", false, 0, null, 1));
                            _columnsStores.put("address", new d_2.a("address", "TEXT", false, 0, null, 1));
                            _columnsStores.put("uuid", new d_2.a("uuid", "TEXT", false, 0, null, 1));
                            _columnsStores.put("size", new d_2.a("size", "INTEGER", true, 0, null, 1));
                            // lat and lng are "REAL" with true, the two required coordinates from
                            // a's stores statement.
                            _columnsStores.put("lat", new d_2.a("lat", "REAL", true, 0, null, 1));
                            _columnsStores.put("lng", new d_2.a("lng", "REAL", true, 0, null, 1));
                            _columnsStores.put("have_vegetables", new d_2.a("have_vegetables", "INTEGER", true, 0, null, 1));
                            _columnsStores.put("have_meat", new d_2.a("have_meat", "INTEGER", true, 0, null, 1));
                            HashSet _foreignKeysStores = new HashSet(0);
                            HashSet _indicesStores = new HashSet(1);
                            // A single index entry over store_chain_id, copied from a's CREATE
                            // INDEX for stores.
                            _indicesStores.add(new d_2.d_3("index_stores_store_chain_id", false, Arrays.asList(new String[]{"store_chain_id"})));
                            d_2 _infoStores = new d_2("stores", _columnsStores, _foreignKeysStores, _indicesStores);
                            d_2 _existingStores = d_2.a(_db, "stores");
                            if (_infoStores.equals(_existingStores)) {
                                // Four columns and no index, so both sets passed below are empty.
                                HashMap _columnsStoreChains = new HashMap(4);
                                _columnsStoreChains.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                _columnsStoreChains.put("name", new d_2.a("name", "TEXT", false, 0, null, 1));
                                _columnsStoreChains.put("chain_logo", new d_2.a("chain_logo", "TEXT", false, 0, null, 1));
                                _columnsStoreChains.put("marker_image", new d_2.a("marker_image", "TEXT", false, 0, null, 1));
                                d_2 _infoStoreChains = new d_2("store_chains", _columnsStoreChains, new HashSet(0), new HashSet(0));
                                d_2 _existingStoreChains = d_2.a(_db, "store_chains");
                                if (_infoStoreChains.equals(_existingStoreChains)) {
                                    // tag_category_id is required (true), and its index is added
                                    // just after.
                                    HashMap _columnsTags = new HashMap(3);
                                    _columnsTags.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                    _columnsTags.put("name", new d_2.a("name", "TEXT", false, 0, null, 1));
                                    _columnsTags.put("tag_category_id", new d_2.a("tag_category_id", "INTEGER", true, 0, null, 1));
                                    HashSet _foreignKeysTags = new HashSet(0);
                                    HashSet _indicesTags = new HashSet(1);
                                    // An index entry named index_tags_tag_category_id over the
                                    // single column tag_category_id.
                                    _indicesTags.add(new d_2.d_3("index_tags_tag_category_id", false, Arrays.asList(new String[]{"tag_category_id"})));
                                    d_2 _infoTags = new d_2("tags", _columnsTags, _foreignKeysTags, _indicesTags);
                                    d_2 _existingTags = d_2.a(_db, "tags");
                                    if (_infoTags.equals(_existingTags)) {
                                        // id appears as "INTEGER" with true and 1. AUTOINCREMENT
                                        // from a's statement is carried by none of the arguments;
                                        // only the type, nullability and key position are written
                                        // down.
                                        HashMap _columnsShoppingListItems = new HashMap(8);
                                        _columnsShoppingListItems.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                        _columnsShoppingListItems.put("serverId", new d_2.a("serverId", "INTEGER", true, 0, null, 1));
                                        _columnsShoppingListItems.put("name", new d_2.a("name", "TEXT", true, 0, null, 1));
                                        _columnsShoppingListItems.put("quantity", new d_2.a("quantity", "REAL", true, 0, null, 1));
                                        _columnsShoppingListItems.put("checked", new d_2.a("checked", "INTEGER", true, 0, null, 1));
                                        _columnsShoppingListItems.put("listId", new d_2.a("listId", "INTEGER", true, 0, null, 1));
                                        _columnsShoppingListItems.put("quantityType", new d_2.a("quantityType", "TEXT", true, 0, null, 1));
                                        _columnsShoppingListItems.put("isDeleted", new d_2.a("isDeleted", "INTEGER", true, 0, null, 1));
                                        d_2 _infoShoppingListItems = new d_2("shopping_list_items", _columnsShoppingListItems, new HashSet(0), new HashSet(0));
                                        d_2 _existingShoppingListItems = d_2.a(_db, "shopping_list_items");
                                        if (_infoShoppingListItems.equals(_existingShoppingListItems)) {
                                            // Eleven columns. begin_date and expire_date get false
                                            // because a leaves them nullable.
                                            HashMap _columnsPromotions = new HashMap(11);
                                            _columnsPromotions.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                            _columnsPromotions.put("store_chain_id", new d_2.a("store_chain_id", "INTEGER", true, 0, null, 1));
                                            _columnsPromotions.put("chain_logo", new d_2.a("chain_logo", "TEXT", false, 0, null, 1));
                                            _columnsPromotions.put("name", new d_2.a("name", "TEXT", false, 0, null, 1));
                                            _columnsPromotions.put("description", new d_2.a("description", "TEXT", false, 0, null, 1));
                                            _columnsPromotions.put("begin_date", new d_2.a("begin_date", "INTEGER", false, 0, null, 1));
                                            _columnsPromotions.put("expire_date", new d_2.a("expire_date", "INTEGER", false, 0, null, 1));
                                            _columnsPromotions.put("is_featured", new d_2.a("is_featured", "INTEGER", true, 0, null, 1));
                                            _columnsPromotions.put("has_stores", new d_2.a("has_stores", "INTEGER", true, 0, null, 1));
                                            _columnsPromotions.put("web_page_url", new d_2.a("web_page_url", "TEXT", false, 0, null, 1));
                                            _columnsPromotions.put("image_url", new d_2.a("image_url", "TEXT", false, 0, null, 1));
                                            HashSet _foreignKeysPromotions = new HashSet(0);
                                            HashSet _indicesPromotions = new HashSet(1);
                                            _indicesPromotions.add(new d_2.d_3("index_promotions_store_chain_id", false, Arrays.asList(new String[]{"store_chain_id"})));
                                            d_2 _infoPromotions = new d_2("promotions", _columnsPromotions, _foreignKeysPromotions, _indicesPromotions);
                                            d_2 _existingPromotions = d_2.a(_db, "promotions");
                                            if (_infoPromotions.equals(_existingPromotions)) {
                                                HashMap _columnsPromotionPhotos = new HashMap(2);
                                                // promotion_id gets key position 1 and photo gets 2,
                                                // following PRIMARY KEY(`promotion_id`, `photo`).
                                                // Both are required.
                                                _columnsPromotionPhotos.put("promotion_id", new d_2.a("promotion_id", "INTEGER", true, 1, null, 1));
                                                _columnsPromotionPhotos.put("photo", new d_2.a("photo", "TEXT", true, 2, null, 1));
                                                HashSet _foreignKeysPromotionPhotos = new HashSet(0);
                                                HashSet _indicesPromotionPhotos = new HashSet(1);
                                                _indicesPromotionPhotos.add(new d_2.d_3("index_promotion_photos_promotion_id", false, Arrays.asList(new String[]{"promotion_id"})));
                                                d_2 _infoPromotionPhotos = new d_2("promotion_photos", _columnsPromotionPhotos, _foreignKeysPromotionPhotos, _indicesPromotionPhotos);
                                                d_2 _existingPromotionPhotos = d_2.a(_db, "promotion_photos");
                                                if (_infoPromotionPhotos.equals(_existingPromotionPhotos)) {
                                                    // expiration_date gets true, unlike the nullable
                                                    // dates of promotions.
                                                    HashMap _columnsCoupons = new HashMap(9);
                                                    _columnsCoupons.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                    _columnsCoupons.put("ingredient_id", new d_2.a("ingredient_id", "INTEGER", true, 0, null, 1));
                                                    _columnsCoupons.put("notification_text", new d_2.a("notification_text", "TEXT", false, 0, null, 1));
                                                    _columnsCoupons.put("promotion_info", new d_2.a("promotion_info", "TEXT", false, 0, null, 1));
                                                    _columnsCoupons.put("qr_image_link", new d_2.a("qr_image_link", "TEXT", false, 0, null, 1));
                                                    _columnsCoupons.put("coupon_image_link", new d_2.a("coupon_image_link", "TEXT", false, 0, null, 1));
                                                    _columnsCoupons.put("is_redeemed", new d_2.a("is_redeemed", "INTEGER", true, 0, null, 1));
                                                    _columnsCoupons.put("expiration_date", new d_2.a("expiration_date", "INTEGER", true, 0, null, 1));
                                                    _columnsCoupons.put("title", new d_2.a("title", "TEXT", false, 0, null, 1));
                                                    HashSet _foreignKeysCoupons = new HashSet(0);
                                                    HashSet _indicesCoupons = new HashSet(1);
                                                    _indicesCoupons.add(new d_2.d_3("index_coupons_ingredient_id", false, Arrays.asList(new String[]{"ingredient_id"})));
                                                    d_2 _infoCoupons = new d_2("coupons", _columnsCoupons, _foreignKeysCoupons, _indicesCoupons);
                                                    d_2 _existingCoupons = d_2.a(_db, "coupons");
                                                    if (_infoCoupons.equals(_existingCoupons)) {
                                                        HashMap _columnsCouponBeacon = new HashMap(3);
                                                        // Positions 1, 2 and 3 follow the three-column key
                                                        // clause in a's coupon_beacon statement.
                                                        _columnsCouponBeacon.put("coupon_id", new d_2.a("coupon_id", "INTEGER", true, 1, null, 1));
                                                        _columnsCouponBeacon.put("beacon_major", new d_2.a("beacon_major", "INTEGER", true, 2, null, 1));
                                                        _columnsCouponBeacon.put("beacon_minor", new d_2.a("beacon_minor", "INTEGER", true, 3, null, 1));
                                                        HashSet _foreignKeysCouponBeacon = new HashSet(0);
                                                        HashSet _indicesCouponBeacon = new HashSet(1);
                                                        _indicesCouponBeacon.add(new d_2.d_3("index_coupon_beacon_coupon_id", false, Arrays.asList(new String[]{"coupon_id"})));
                                                        d_2 _infoCouponBeacon = new d_2("coupon_beacon", _columnsCouponBeacon, _foreignKeysCouponBeacon, _indicesCouponBeacon);
                                                        d_2 _existingCouponBeacon = d_2.a(_db, "coupon_beacon");
                                                        if (_infoCouponBeacon.equals(_existingCouponBeacon)) {
                                                            HashMap _columnsRecipeTags = new HashMap(2);
                                                            // tag_id gets position 1 and recipe_id gets 2,
                                                            // because the key clause lists tag_id first.
                                                            _columnsRecipeTags.put("tag_id", new d_2.a("tag_id", "INTEGER", true, 1, null, 1));
                                                            _columnsRecipeTags.put("recipe_id", new d_2.a("recipe_id", "INTEGER", true, 2, null, 1));
                                                            HashSet _foreignKeysRecipeTags = new HashSet(0);
                                                            HashSet _indicesRecipeTags = new HashSet(1);
                                                            // The index covers recipe_id alone, the second key
                                                            // column, under the name used in a.
                                                            _indicesRecipeTags.add(new d_2.d_3("index_recipe_tags_recipe_id", false, Arrays.asList(new String[]{"recipe_id"})));
                                                            d_2 _infoRecipeTags = new d_2("recipe_tags", _columnsRecipeTags, _foreignKeysRecipeTags, _indicesRecipeTags);
                                                            d_2 _existingRecipeTags = d_2.a(_db, "recipe_tags");
                                                            if (_infoRecipeTags.equals(_existingRecipeTags)) {
                                                                HashMap _columnsTagCategories = new HashMap(2);
                                                                // Two columns with no index. Both sets are empty.
                                                                _columnsTagCategories.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                _columnsTagCategories.put("name", new d_2.a("name", "TEXT", false, 0, null, 1));
                                                                d_2 _infoTagCategories = new d_2("tag_categories", _columnsTagCategories, new HashSet(0), new HashSet(0));
                                                                d_2 _existingTagCategories = d_2.a(_db, "tag_categories");
                                                                if (_infoTagCategories.equals(_existingTagCategories)) {
                                                                    // Twenty entries, matching the 20 columns of a's
                                                                    // campaigns statement. Only title, the counters and
                                                                    // the flags get true.
                                                                    HashMap _columnsCampaigns = new HashMap(20);
                                                                    _columnsCampaigns.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                    _columnsCampaigns.put("title", new d_2.a("title", "TEXT", true, 0, null, 1));
                                                                    _columnsCampaigns.put("subtitle", new d_2.a("subtitle", "TEXT", false, 0, null, 1));
                                                                    _columnsCampaigns.put("imageUrl", new d_2.a("imageUrl", "TEXT", false, 0, null, 1));
                                                                    _columnsCampaigns.put("codeLength", new d_2.a("codeLength", "INTEGER", true, 0, null, 1));
                                                                    _columnsCampaigns.put("delivery", new d_2.a("delivery", "INTEGER", true, 0, null, 1));
                                                                    _columnsCampaigns.put("pickup", new d_2.a("pickup", "INTEGER", true, 0, null, 1));
                                                                    _columnsCampaigns.put("explainerImageUrl", new d_2.a("explainerImageUrl", "TEXT", false, 0, null, 1));
                                                                    _columnsCampaigns.put("widgetImageUrl", new d_2.a("widgetImageUrl", "TEXT", false, 0, null, 1));
                                                                    _columnsCampaigns.put("starts", new d_2.a("starts", "INTEGER", false, 0, null, 1));
                                                                    _columnsCampaigns.put("ends", new d_2.a("ends", "INTEGER", false, 0, null, 1));
                                                                    _columnsCampaigns.put("points", new d_2.a("points", "INTEGER", true, 0, null, 1));
                                                                    _columnsCampaigns.put("isParticipating", new d_2.a("isParticipating", "INTEGER", true, 0, null, 1));
                                                                    _columnsCampaigns.put("dataEntered", new d_2.a("dataEntered", "INTEGER", true, 0, null, 1));
                                                                    _columnsCampaigns.put("emailSupport", new d_2.a("emailSupport", "TEXT", false, 0, null, 1));
                                                                    _columnsCampaigns.put("phoneNumber", new d_2.a("phoneNumber", "TEXT", false, 0, null, 1));
                                                                    _columnsCampaigns.put("termsUrl", new d_2.a("termsUrl", "TEXT", false, 0, null, 1));
                                                                    _columnsCampaigns.put("privacyUrl", new d_2.a("privacyUrl", "TEXT", false, 0, null, 1));
                                                                    _columnsCampaigns.put("rulesColor", new d_2.a("rulesColor", "INTEGER", true, 0, null, 1));
                                                                    _columnsCampaigns.put("hasPendingNotification", new d_2.a("hasPendingNotification", "INTEGER", true, 0, null, 1));
                                                                    d_2 _infoCampaigns = new d_2("campaigns", _columnsCampaigns, new HashSet(0), new HashSet(0));
                                                                    d_2 _existingCampaigns = d_2.a(_db, "campaigns");
                                                                    if (_infoCampaigns.equals(_existingCampaigns)) {
                                                                        HashMap _columnsRewards = new HashMap(12);
                                                                        // Twelve columns. description and nextDrawTime are
                                                                        // the only nullable ones besides none of the key.
                                                                        _columnsRewards.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                        _columnsRewards.put("campaignId", new d_2.a("campaignId", "INTEGER", true, 0, null, 1));
                                                                        _columnsRewards.put("name", new d_2.a("name", "TEXT", true, 0, null, 1));
                                                                        _columnsRewards.put("image", new d_2.a("image", "TEXT", true, 0, null, 1));
                                                                        _columnsRewards.put("points", new d_2.a("points", "INTEGER", true, 0, null, 1));
                                                                        _columnsRewards.put("ticketNumber", new d_2.a("ticketNumber", "INTEGER", true, 0, null, 1));
                                                                        _columnsRewards.put("remainingRewards", new d_2.a("remainingRewards", "INTEGER", true, 0, null, 1));
                                                                        _columnsRewards.put("hasWonBefore", new d_2.a("hasWonBefore", "INTEGER", true, 0, null, 1));
                                                                        _columnsRewards.put("hasDetails", new d_2.a("hasDetails", "INTEGER", true, 0, null, 1));
                                                                        _columnsRewards.put("description", new d_2.a("description", "TEXT", false, 0, null, 1));
                                                                        _columnsRewards.put("type", new d_2.a("type", "TEXT", true, 0, null, 1));
                                                                        _columnsRewards.put("nextDrawTime", new d_2.a("nextDrawTime", "TEXT", false, 0, null, 1));
                                                                        HashSet _foreignKeysRewards = new HashSet(0);
                                                                        HashSet _indicesRewards = new HashSet(1);
                                                                        _indicesRewards.add(new d_2.d_3("index_rewards_campaignId", false, Arrays.asList(new String[]{"campaignId"})));
                                                                        d_2 _infoRewards = new d_2("rewards", _columnsRewards, _foreignKeysRewards, _indicesRewards);
                                                                        d_2 _existingRewards = d_2.a(_db, "rewards");
                                                                        if (_infoRewards.equals(_existingRewards)) {
                                                                            HashMap _columnsCollectionFields = new HashMap(3);
                                                                            // id is the autoincrement key, campaignId is
                                                                            // required and visibleField is nullable. The layout
                                                                            // is the same as delivery_fields.
                                                                            _columnsCollectionFields.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                            _columnsCollectionFields.put("campaignId", new d_2.a("campaignId", "INTEGER", true, 0, null, 1));
                                                                            _columnsCollectionFields.put("visibleField", new d_2.a("visibleField", "TEXT", false, 0, null, 1));
                                                                            HashSet _foreignKeysCollectionFields = new HashSet(0);
                                                                            HashSet _indicesCollectionFields = new HashSet(1);
                                                                            _indicesCollectionFields.add(new d_2.d_3("index_collection_fields_campaignId", false, Arrays.asList(new String[]{"campaignId"})));
                                                                            d_2 _infoCollectionFields = new d_2("collection_fields", _columnsCollectionFields, _foreignKeysCollectionFields, _indicesCollectionFields);
                                                                            d_2 _existingCollectionFields = d_2.a(_db, "collection_fields");
                                                                            if (_infoCollectionFields.equals(_existingCollectionFields)) {
                                                                                HashMap _columnsDeliveryFields = new HashMap(3);
                                                                                // Same three entries as collection_fields. Only the
                                                                                // table name and the index name differ.
                                                                                _columnsDeliveryFields.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                                _columnsDeliveryFields.put("campaignId", new d_2.a("campaignId", "INTEGER", true, 0, null, 1));
                                                                                _columnsDeliveryFields.put("visibleField", new d_2.a("visibleField", "TEXT", false, 0, null, 1));
                                                                                HashSet _foreignKeysDeliveryFields = new HashSet(0);
                                                                                HashSet _indicesDeliveryFields = new HashSet(1);
                                                                                _indicesDeliveryFields.add(new d_2.d_3("index_delivery_fields_campaignId", false, Arrays.asList(new String[]{"campaignId"})));
                                                                                d_2 _infoDeliveryFields = new d_2("delivery_fields", _columnsDeliveryFields, _foreignKeysDeliveryFields, _indicesDeliveryFields);
                                                                                d_2 _existingDeliveryFields = d_2.a(_db, "delivery_fields");
                                                                                if (_infoDeliveryFields.equals(_existingDeliveryFields)) {
                                                                                    // Seventeen entries. Every one gets true except
                                                                                    // redemptionType, mirroring a's statement.
                                                                                    HashMap _columnsRewardsOrders = new HashMap(17);
                                                                                    _columnsRewardsOrders.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                                    _columnsRewardsOrders.put("campaignId", new d_2.a("campaignId", "INTEGER", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("rewardId", new d_2.a("rewardId", "INTEGER", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("loyaltyId", new d_2.a("loyaltyId", "INTEGER", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("firstName", new d_2.a("firstName", "TEXT", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("lastName", new d_2.a("lastName", "TEXT", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("city", new d_2.a("city", "TEXT", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("type", new d_2.a("type", "TEXT", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("email", new d_2.a("email", "TEXT", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("collectionCenterAddress", new d_2.a("collectionCenterAddress", "TEXT", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("address", new d_2.a("address", "TEXT", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("phoneNumber", new d_2.a("phoneNumber", "TEXT", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("idNumber", new d_2.a("idNumber", "TEXT", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("umcNumber", new d_2.a("umcNumber", "TEXT", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("createdAt", new d_2.a("createdAt", "TEXT", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("pickUpOrder", new d_2.a("pickUpOrder", "TEXT", true, 0, null, 1));
                                                                                    _columnsRewardsOrders.put("redemptionType", new d_2.a("redemptionType", "TEXT", false, 0, null, 1));
                                                                                    HashSet _foreignKeysRewardsOrders = new HashSet(0);
                                                                                    // Empty, because a creates no index on
                                                                                    // rewards_orders. It is held in a named local here,
                                                                                    // but the contents equal the inline empty sets used
                                                                                    // for recipes.
                                                                                    HashSet _indicesRewardsOrders = new HashSet(0);
                                                                                    d_2 _infoRewardsOrders = new d_2("rewards_orders", _columnsRewardsOrders, _foreignKeysRewardsOrders, _indicesRewardsOrders);
                                                                                    d_2 _existingRewardsOrders = d_2.a(_db, "rewards_orders");
                                                                                    if (_infoRewardsOrders.equals(_existingRewardsOrders)) {
                                                                                        HashMap _columnsRedeemedPromoCodes = new HashMap(7);
                                                                                        // code and used are required. usedAt and createdAt
                                                                                        // get false.
                                                                                        _columnsRedeemedPromoCodes.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                                        _columnsRedeemedPromoCodes.put("campaignId", new d_2.a("campaignId", "INTEGER", true, 0, null, 1));
                                                                                        _columnsRedeemedPromoCodes.put("used", new d_2.a("used", "INTEGER", true, 0, null, 1));
                                                                                        _columnsRedeemedPromoCodes.put("code", new d_2.a("code", "TEXT", true, 0, null, 1));
                                                                                        _columnsRedeemedPromoCodes.put("rewardId", new d_2.a("rewardId", "INTEGER", true, 0, null, 1));
                                                                                        _columnsRedeemedPromoCodes.put("usedAt", new d_2.a("usedAt", "TEXT", false, 0, null, 1));
                                                                                        _columnsRedeemedPromoCodes.put("createdAt", new d_2.a("createdAt", "TEXT", false, 0, null, 1));
                                                                                        HashSet _foreignKeysRedeemedPromoCodes = new HashSet(0);
                                                                                        HashSet _indicesRedeemedPromoCodes = new HashSet(1);
                                                                                        _indicesRedeemedPromoCodes.add(new d_2.d_3("index_redeemed_promo_codes_campaignId", false, Arrays.asList(new String[]{"campaignId"})));
                                                                                        d_2 _infoRedeemedPromoCodes = new d_2("redeemed_promo_codes", _columnsRedeemedPromoCodes, _foreignKeysRedeemedPromoCodes, _indicesRedeemedPromoCodes);
                                                                                        d_2 _existingRedeemedPromoCodes = d_2.a(_db, "redeemed_promo_codes");
                                                                                        if (_infoRedeemedPromoCodes.equals(_existingRedeemedPromoCodes)) {
                                                                                            HashMap _columnsCollectiveRewards = new HashMap(12);
                                                                                            // ends is typed "TEXT" with true here, following
                                                                                            // collective_rewards' own statement rather than the
                                                                                            // INTEGER ends in campaigns.
                                                                                            _columnsCollectiveRewards.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                                            _columnsCollectiveRewards.put("title", new d_2.a("title", "TEXT", true, 0, null, 1));
                                                                                            _columnsCollectiveRewards.put("subtitle", new d_2.a("subtitle", "TEXT", true, 0, null, 1));
                                                                                            _columnsCollectiveRewards.put("description", new d_2.a("description", "TEXT", true, 0, null, 1));
                                                                                            _columnsCollectiveRewards.put("percentCompleted", new d_2.a("percentCompleted", "INTEGER", true, 0, null, 1));
                                                                                            _columnsCollectiveRewards.put("stats", new d_2.a("stats", "TEXT", true, 0, null, 1));
                                                                                            _columnsCollectiveRewards.put("ends", new d_2.a("ends", "TEXT", true, 0, null, 1));
                                                                                            _columnsCollectiveRewards.put("imageUrl", new d_2.a("imageUrl", "TEXT", false, 0, null, 1));
                                                                                            _columnsCollectiveRewards.put("widgetImageUrl", new d_2.a("widgetImageUrl", "TEXT", false, 0, null, 1));
                                                                                            _columnsCollectiveRewards.put("codeLength", new d_2.a("codeLength", "INTEGER", true, 0, null, 1));
                                                                                            _columnsCollectiveRewards.put("numOfCodesEntered", new d_2.a("numOfCodesEntered", "INTEGER", true, 0, null, 1));
                                                                                            _columnsCollectiveRewards.put("points", new d_2.a("points", "INTEGER", true, 0, null, 1));
                                                                                            HashSet _foreignKeysCollectiveRewards = new HashSet(0);
                                                                                            HashSet _indicesCollectiveRewards = new HashSet(0);
                                                                                            d_2 _infoCollectiveRewards = new d_2("collective_rewards", _columnsCollectiveRewards, _foreignKeysCollectiveRewards, _indicesCollectiveRewards);
                                                                                            d_2 _existingCollectiveRewards = d_2.a(_db, "collective_rewards");
                                                                                            if (_infoCollectiveRewards.equals(_existingCollectiveRewards)) {
                                                                                                HashMap _columnsPromoBanners = new HashMap(3);
                                                                                                // listId is "TEXT", as in a's promo_banners
                                                                                                // statement.
                                                                                                _columnsPromoBanners.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                                                _columnsPromoBanners.put("title", new d_2.a("title", "TEXT", true, 0, null, 1));
                                                                                                _columnsPromoBanners.put("listId", new d_2.a("listId", "TEXT", true, 0, null, 1));
                                                                                                HashSet _foreignKeysPromoBanners = new HashSet(0);
                                                                                                HashSet _indicesPromoBanners = new HashSet(0);
                                                                                                d_2 _infoPromoBanners = new d_2("promo_banners", _columnsPromoBanners, _foreignKeysPromoBanners, _indicesPromoBanners);
                                                                                                d_2 _existingPromoBanners = d_2.a(_db, "promo_banners");
                                                                                                if (_infoPromoBanners.equals(_existingPromoBanners)) {
                                                                                                    HashMap _columnsRecipeHowTos = new HashMap(5);
                                                                                                    // id gets key position 2 and recipe_id gets 1,
                                                                                                    // because a's key clause lists recipe_id first even
                                                                                                    // though id is the first column.
                                                                                                    _columnsRecipeHowTos.put("id", new d_2.a("id", "INTEGER", true, 2, null, 1));
                                                                                                    _columnsRecipeHowTos.put("title", new d_2.a("title", "TEXT", true, 0, null, 1));
                                                                                                    _columnsRecipeHowTos.put("imageUrl", new d_2.a("imageUrl", "TEXT", true, 0, null, 1));
                                                                                                    _columnsRecipeHowTos.put("videoUrl", new d_2.a("videoUrl", "TEXT", true, 0, null, 1));
                                                                                                    _columnsRecipeHowTos.put("recipe_id", new d_2.a("recipe_id", "INTEGER", true, 1, null, 1));
                                                                                                    HashSet _foreignKeysRecipeHowTos = new HashSet(0);
                                                                                                    HashSet _indicesRecipeHowTos = new HashSet(0);
                                                                                                    d_2 _infoRecipeHowTos = new d_2("recipe_how_tos", _columnsRecipeHowTos, _foreignKeysRecipeHowTos, _indicesRecipeHowTos);
                                                                                                    d_2 _existingRecipeHowTos = d_2.a(_db, "recipe_how_tos");
                                                                                                    if (_infoRecipeHowTos.equals(_existingRecipeHowTos)) {
                                                                                                        HashMap _columnsHowTos = new HashMap(2);
                                                                                                        // Two required columns and no index.
                                                                                                        _columnsHowTos.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                                                        _columnsHowTos.put("title", new d_2.a("title", "TEXT", true, 0, null, 1));
                                                                                                        HashSet _foreignKeysHowTos = new HashSet(0);
                                                                                                        HashSet _indicesHowTos = new HashSet(0);
                                                                                                        d_2 _infoHowTos = new d_2("how_tos", _columnsHowTos, _foreignKeysHowTos, _indicesHowTos);
                                                                                                        d_2 _existingHowTos = d_2.a(_db, "how_tos");
                                                                                                        if (_infoHowTos.equals(_existingHowTos)) {
                                                                                                            HashMap _columnsHowToVideos = new HashMap(5);
                                                                                                            // howToId is required, and no index entry is added
                                                                                                            // for it.
                                                                                                            _columnsHowToVideos.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                                                            _columnsHowToVideos.put("title", new d_2.a("title", "TEXT", true, 0, null, 1));
                                                                                                            _columnsHowToVideos.put("imageUrl", new d_2.a("imageUrl", "TEXT", true, 0, null, 1));
                                                                                                            _columnsHowToVideos.put("videoUrl", new d_2.a("videoUrl", "TEXT", true, 0, null, 1));
                                                                                                            _columnsHowToVideos.put("howToId", new d_2.a("howToId", "INTEGER", true, 0, null, 1));
                                                                                                            HashSet _foreignKeysHowToVideos = new HashSet(0);
                                                                                                            HashSet _indicesHowToVideos = new HashSet(0);
                                                                                                            d_2 _infoHowToVideos = new d_2("how_to_videos", _columnsHowToVideos, _foreignKeysHowToVideos, _indicesHowToVideos);
                                                                                                            d_2 _existingHowToVideos = d_2.a(_db, "how_to_videos");
                                                                                                            if (_infoHowToVideos.equals(_existingHowToVideos)) {
                                                                                                                HashMap _columnsShoppingLists = new HashMap(5);
                                                                                                                // Five columns, all required, with the autoincrement
                                                                                                                // id in key position 1.
                                                                                                                _columnsShoppingLists.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                                                                _columnsShoppingLists.put("serverId", new d_2.a("serverId", "INTEGER", true, 0, null, 1));
                                                                                                                _columnsShoppingLists.put("name", new d_2.a("name", "TEXT", true, 0, null, 1));
                                                                                                                _columnsShoppingLists.put("pinned", new d_2.a("pinned", "INTEGER", true, 0, null, 1));
                                                                                                                _columnsShoppingLists.put("isDeleted", new d_2.a("isDeleted", "INTEGER", true, 0, null, 1));
                                                                                                                HashSet _foreignKeysShoppingLists = new HashSet(0);
                                                                                                                HashSet _indicesShoppingLists = new HashSet(0);
                                                                                                                d_2 _infoShoppingLists = new d_2("shopping_lists", _columnsShoppingLists, _foreignKeysShoppingLists, _indicesShoppingLists);
                                                                                                                d_2 _existingShoppingLists = d_2.a(_db, "shopping_lists");
                                                                                                                if (_infoShoppingLists.equals(_existingShoppingLists)) {
                                                                                                                    HashMap _columnsDigitalPrizes = new HashMap(14);
                                                                                                                    // starts and ends get false. The three image columns
                                                                                                                    // get true, unlike their nullable counterparts in
                                                                                                                    // campaigns.
                                                                                                                    _columnsDigitalPrizes.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                                                                    _columnsDigitalPrizes.put("starts", new d_2.a("starts", "INTEGER", false, 0, null, 1));
                                                                                                                    _columnsDigitalPrizes.put("ends", new d_2.a("ends", "INTEGER", false, 0, null, 1));
                                                                                                                    _columnsDigitalPrizes.put("imageUrl", new d_2.a("imageUrl", "TEXT", true, 0, null, 1));
                                                                                                                    _columnsDigitalPrizes.put("widgetImageUrl", new d_2.a("widgetImageUrl", "TEXT", true, 0, null, 1));
                                                                                                                    _columnsDigitalPrizes.put("points", new d_2.a("points", "INTEGER", true, 0, null, 1));
                                                                                                                    _columnsDigitalPrizes.put("explainerImageUrl", new d_2.a("explainerImageUrl", "TEXT", true, 0, null, 1));
                                                                                                                    _columnsDigitalPrizes.put("isParticipating", new d_2.a("isParticipating", "INTEGER", true, 0, null, 1));
                                                                                                                    _columnsDigitalPrizes.put("emailSupport", new d_2.a("emailSupport", "TEXT", false, 0, null, 1));
                                                                                                                    _columnsDigitalPrizes.put("phoneNumber", new d_2.a("phoneNumber", "TEXT", false, 0, null, 1));
                                                                                                                    _columnsDigitalPrizes.put("termsUrl", new d_2.a("termsUrl", "TEXT", false, 0, null, 1));
                                                                                                                    _columnsDigitalPrizes.put("privacyUrl", new d_2.a("privacyUrl", "TEXT", false, 0, null, 1));
                                                                                                                    _columnsDigitalPrizes.put("rulesColor", new d_2.a("rulesColor", "INTEGER", true, 0, null, 1));
                                                                                                                    _columnsDigitalPrizes.put("codeLength", new d_2.a("codeLength", "INTEGER", true, 0, null, 1));
                                                                                                                    HashSet _foreignKeysDigitalPrizes = new HashSet(0);
                                                                                                                    HashSet _indicesDigitalPrizes = new HashSet(0);
                                                                                                                    d_2 _infoDigitalPrizes = new d_2("digital_prizes", _columnsDigitalPrizes, _foreignKeysDigitalPrizes, _indicesDigitalPrizes);
                                                                                                                    d_2 _existingDigitalPrizes = d_2.a(_db, "digital_prizes");
                                                                                                                    if (_infoDigitalPrizes.equals(_existingDigitalPrizes)) {
                                                                                                                        HashMap _columnsUserRecipesLikes = new HashMap(1);
                                                                                                                        // A one-entry map: recipeId is both the only column
                                                                                                                        // and the whole key.
                                                                                                                        _columnsUserRecipesLikes.put("recipeId", new d_2.a("recipeId", "INTEGER", true, 1, null, 1));
                                                                                                                        HashSet _foreignKeysUserRecipesLikes = new HashSet(0);
                                                                                                                        HashSet _indicesUserRecipesLikes = new HashSet(0);
                                                                                                                        d_2 _infoUserRecipesLikes = new d_2("user_recipes_likes", _columnsUserRecipesLikes, _foreignKeysUserRecipesLikes, _indicesUserRecipesLikes);
                                                                                                                        d_2 _existingUserRecipesLikes = d_2.a(_db, "user_recipes_likes");
                                                                                                                        if (_infoUserRecipesLikes.equals(_existingUserRecipesLikes)) {
                                                                                                                            HashMap _columnsUserRecipesFavorites = new HashMap(2);
                                                                                                                            // recipeId is the key and action is a required
                                                                                                                            // second column.
                                                                                                                            _columnsUserRecipesFavorites.put("recipeId", new d_2.a("recipeId", "INTEGER", true, 1, null, 1));
                                                                                                                            _columnsUserRecipesFavorites.put("action", new d_2.a("action", "INTEGER", true, 0, null, 1));
                                                                                                                            HashSet _foreignKeysUserRecipesFavorites = new HashSet(0);
                                                                                                                            HashSet _indicesUserRecipesFavorites = new HashSet(0);
                                                                                                                            d_2 _infoUserRecipesFavorites = new d_2("user_recipes_favorites", _columnsUserRecipesFavorites, _foreignKeysUserRecipesFavorites, _indicesUserRecipesFavorites);
                                                                                                                            d_2 _existingUserRecipesFavorites = d_2.a(_db, "user_recipes_favorites");
                                                                                                                            if (_infoUserRecipesFavorites.equals(_existingUserRecipesFavorites)) {
                                                                                                                                HashMap _columnsNews = new HashMap(11);
                                                                                                                                // Eleven entries. createdAt and updatedAt are
                                                                                                                                // "INTEGER" with true.
                                                                                                                                _columnsNews.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
                                                                                                                                _columnsNews.put("title", new d_2.a("title", "TEXT", true, 0, null, 1));
                                                                                                                                _columnsNews.put("subtitle", new d_2.a("subtitle", "TEXT", false, 0, null, 1));
                                                                                                                                _columnsNews.put("details", new d_2.a("details", "TEXT", false, 0, null, 1));
                                                                                                                                _columnsNews.put("mainImageUrl", new d_2.a("mainImageUrl", "TEXT", false, 0, null, 1));
                                                                                                                                _columnsNews.put("detailsImageUrl", new d_2.a("detailsImageUrl", "TEXT", false, 0, null, 1));
                                                                                                                                _columnsNews.put("detailsVideoUrl", new d_2.a("detailsVideoUrl", "TEXT", false, 0, null, 1));
                                                                                                                                _columnsNews.put("socialNetworkUrl", new d_2.a("socialNetworkUrl", "TEXT", false, 0, null, 1));
                                                                                                                                _columnsNews.put("ctaUrl", new d_2.a("ctaUrl", "TEXT", false, 0, null, 1));
                                                                                                                                _columnsNews.put("createdAt", new d_2.a("createdAt", "INTEGER", true, 0, null, 1));
                                                                                                                                _columnsNews.put("updatedAt", new d_2.a("updatedAt", "INTEGER", true, 0, null, 1));
                                                                                                                                HashSet _foreignKeysNews = new HashSet(0);
                                                                                                                                HashSet _indicesNews = new HashSet(0);
                                                                                                                                d_2 _infoNews = new d_2("news", _columnsNews, _foreignKeysNews, _indicesNews);
                                                                                                                                d_2 _existingNews = d_2.a(_db, "news");
                                                                                                                                // The last check is negated so that a match falls
                                                                                                                                // through to the final success return instead of
                                                                                                                                // nesting one level deeper. A mismatch reports here,
                                                                                                                                // after all 30 earlier tables have matched.
                                                                                                                                if (!_infoNews.equals(_existingNews)) {
                                                                                                                                    // The report reads: table name, a class name in
                                                                                                                                    // parentheses and a period, then " Expected:" on its
                                                                                                                                    // own line, the expected value's text, a newline, "
                                                                                                                                    // Found:", and the found value's text.
                                                                                                                                    // StringBuilder.append(Object) writes "null" when a
                                                                                                                                    // value is null.
                                                                                                                                    StringBuilder sb = new StringBuilder();
                                                                                                                                    sb.append("news(co.selrovio.tastly.model.News).\n Expected:\n");
                                                                                                                                    sb.append(_infoNews);
                                                                                                                                    sb.append("\n");
                                                                                                                                    sb.append(" Found:\n");
                                                                                                                                    sb.append(_existingNews);
                                                                                                                                    // false with the report ends the method; no table is
                                                                                                                                    // checked after news.
                                                                                                                                    return new e.u.j_2.b(false, sb.toString());
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                // Reached when user_recipes_favorites differs after
                                                                                                                                // the 29 tables before it matched. news is then
                                                                                                                                // never read.
                                                                                                                                StringBuilder sb2 = new StringBuilder();
                                                                                                                                sb2.append("user_recipes_favorites(co.selrovio.tastly.model.UserRecipeFavorite).\n Expected:\n");
                                                                                                                                sb2.append(_infoUserRecipesFavorites);
                                                                                                                                sb2.append("\n");
                                                                                                                                sb2.append(" Found:\n");
                                                                                                                                sb2.append(_existingUserRecipesFavorites);
                                                                                                                                return new e.u.j_2.b(false, sb2.toString());
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            // Reached when user_recipes_likes differs after 28
                                                                                                                            // earlier matches. The last two tables are skipped.
                                                                                                                            StringBuilder sb3 = new StringBuilder();
                                                                                                                            sb3.append("user_recipes_likes(co.selrovio.tastly.model.UserRecipeLike).\n Expected:\n");
                                                                                                                            sb3.append(_infoUserRecipesLikes);
                                                                                                                            sb3.append("\n");
                                                                                                                            sb3.append(" Found:\n");
                                                                                                                            sb3.append(_existingUserRecipesLikes);
                                                                                                                            return new e.u.j_2.b(false, sb3.toString());
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        // Reached when digital_prizes differs after 27
                                                                                                                        // earlier matches. The three tables after it are not
                                                                                                                        // read.
                                                                                                                        StringBuilder sb4 = new StringBuilder();
                                                                                                                        sb4.append("digital_prizes(co.selrovio.tastly.model.DigitalPrizes).\n Expected:\n");
                                                                                                                        sb4.append(_infoDigitalPrizes);
                                                                                                                        sb4.append("\n");
                                                                                                                        sb4.append(" Found:\n");
                                                                                                                        sb4.append(_existingDigitalPrizes);
                                                                                                                        return new e.u.j_2.b(false, sb4.toString());
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    // Reached when shopping_lists differs after 26
                                                                                                                    // earlier matches. Four later tables are left
                                                                                                                    // unchecked.
                                                                                                                    StringBuilder sb5 = new StringBuilder();
                                                                                                                    sb5.append("shopping_lists(co.selrovio.tastly.model.ShoppingList).\n Expected:\n");
                                                                                                                    sb5.append(_infoShoppingLists);
                                                                                                                    sb5.append("\n");
                                                                                                                    sb5.append(" Found:\n");
                                                                                                                    sb5.append(_existingShoppingLists);
                                                                                                                    return new e.u.j_2.b(false, sb5.toString());
                                                                                                                }
                                                                                                            } else {
                                                                                                                // Reached when how_to_videos differs after 25
                                                                                                                // earlier matches. Five later tables are skipped.
                                                                                                                StringBuilder sb6 = new StringBuilder();
                                                                                                                sb6.append("how_to_videos(co.selrovio.tastly.model.HowToVideo).\n Expected:\n");
                                                                                                                sb6.append(_infoHowToVideos);
                                                                                                                sb6.append("\n");
                                                                                                                sb6.append(" Found:\n");
                                                                                                                sb6.append(_existingHowToVideos);
                                                                                                                return new e.u.j_2.b(false, sb6.toString());
                                                                                                            }
                                                                                                        } else {
                                                                                                            // Reached when how_tos differs after 24 earlier
                                                                                                            // matches. Six later tables are skipped.
                                                                                                            StringBuilder sb7 = new StringBuilder();
                                                                                                            sb7.append("how_tos(co.selrovio.tastly.model.HowTo).\n Expected:\n");
                                                                                                            sb7.append(_infoHowTos);
                                                                                                            sb7.append("\n");
                                                                                                            sb7.append(" Found:\n");
                                                                                                            sb7.append(_existingHowTos);
                                                                                                            return new e.u.j_2.b(false, sb7.toString());
                                                                                                        }
                                                                                                    } else {
                                                                                                        // Reached when recipe_how_tos differs after 23
                                                                                                        // earlier matches. The expected value printed
                                                                                                        // carries recipe_id at key position 1 and id at 2.
                                                                                                        StringBuilder sb8 = new StringBuilder();
                                                                                                        sb8.append("recipe_how_tos(co.selrovio.tastly.model.RecipeHowTo).\n Expected:\n");
                                                                                                        sb8.append(_infoRecipeHowTos);
                                                                                                        sb8.append("\n");
                                                                                                        sb8.append(" Found:\n");
                                                                                                        sb8.append(_existingRecipeHowTos);
                                                                                                        return new e.u.j_2.b(false, sb8.toString());
                                                                                                    }
                                                                                                } else {
                                                                                                    // Reached when promo_banners differs after 22
                                                                                                    // earlier matches. Eight later tables are skipped.
                                                                                                    StringBuilder sb9 = new StringBuilder();
                                                                                                    sb9.append("promo_banners(co.selrovio.tastly.model.PromoBanner).\n Expected:\n");
                                                                                                    sb9.append(_infoPromoBanners);
                                                                                                    sb9.append("\n");
                                                                                                    sb9.append(" Found:\n");
                                                                                                    sb9.append(_existingPromoBanners);
                                                                                                    return new e.u.j_2.b(false, sb9.toString());
                                                                                                }
                                                                                            } else {
                                                                                                // Reached when collective_rewards differs after 21
                                                                                                // earlier matches. The parenthesised class name is
                                                                                                // written as it stands in the code.
                                                                                                StringBuilder sb10 = new StringBuilder();
                                                                                                sb10.append("collective_rewards(co.selrovio.tastly.model.DalraVio).\n Expected:\n");
                                                                                                sb10.append(_infoCollectiveRewards);
                                                                                                sb10.append("\n");
                                                                                                sb10.append(" Found:\n");
                                                                                                sb10.append(_existingCollectiveRewards);
                                                                                                return new e.u.j_2.b(false, sb10.toString());
                                                                                            }
                                                                                        } else {
                                                                                            // Reached when redeemed_promo_codes differs after 20
                                                                                            // earlier matches. Ten later tables are skipped.
                                                                                            StringBuilder sb11 = new StringBuilder();
                                                                                            sb11.append("redeemed_promo_codes(co.selrovio.tastly.model.RedeemedPromoCode).\n Expected:\n");
                                                                                            sb11.append(_infoRedeemedPromoCodes);
                                                                                            sb11.append("\n");
                                                                                            sb11.append(" Found:\n");
                                                                                            sb11.append(_existingRedeemedPromoCodes);
                                                                                            return new e.u.j_2.b(false, sb11.toString());
                                                                                        }
                                                                                    } else {
                                                                                        // Reached when rewards_orders differs after 19
                                                                                        // earlier matches. Eleven later tables are skipped.
                                                                                        StringBuilder sb12 = new StringBuilder();
                                                                                        sb12.append("rewards_orders(co.selrovio.tastly.model.OrderReward).\n Expected:\n");
                                                                                        sb12.append(_infoRewardsOrders);
                                                                                        sb12.append("\n");
                                                                                        sb12.append(" Found:\n");
                                                                                        sb12.append(_existingRewardsOrders);
                                                                                        return new e.u.j_2.b(false, sb12.toString());
                                                                                    }
                                                                                } else {
                                                                                    // Reached when delivery_fields differs after 18
                                                                                    // earlier matches. Because of the table name, the
                                                                                    // report stays distinct from collection_fields'
                                                                                    // report even though the two column layouts are the
                                                                                    // same.
                                                                                    StringBuilder sb13 = new StringBuilder();
                                                                                    sb13.append("delivery_fields(co.selrovio.tastly.model.DeliveryField).\n Expected:\n");
                                                                                    sb13.append(_infoDeliveryFields);
                                                                                    sb13.append("\n");
                                                                                    sb13.append(" Found:\n");
                                                                                    sb13.append(_existingDeliveryFields);
                                                                                    return new e.u.j_2.b(false, sb13.toString());
                                                                                }
                                                                            } else {
                                                                                // Reached when collection_fields differs after 17
                                                                                // earlier matches. Thirteen later tables are
                                                                                // skipped.
                                                                                StringBuilder sb14 = new StringBuilder();
                                                                                sb14.append("collection_fields(co.selrovio.tastly.model.CollectionField).\n Expected:\n");
                                                                                sb14.append(_infoCollectionFields);
                                                                                sb14.append("\n");
                                                                                sb14.append(" Found:\n");
                                                                                sb14.append(_existingCollectionFields);
                                                                                return new e.u.j_2.b(false, sb14.toString());
                                                                            }
                                                                        } else {
                                                                            // Reached when rewards differs after 16 earlier
                                                                            // matches, the first 16 tables including campaigns.
                                                                            // Fourteen later tables are skipped.
                                                                            StringBuilder sb15 = new StringBuilder();
                                                                            sb15.append("rewards(co.selrovio.tastly.model.Reward).\n Expected:\n");
                                                                            sb15.append(_infoRewards);
                                                                            sb15.append("\n");
                                                                            sb15.append(" Found:\n");
                                                                            sb15.append(_existingRewards);
                                                                            return new e.u.j_2.b(false, sb15.toString());
                                                                        }
                                                                    } else {
                                                                        // Reached when campaigns differs after 15 earlier
                                                                        // matches. Fifteen later tables are skipped.
                                                                        StringBuilder sb16 = new StringBuilder();
                                                                        sb16.append("campaigns(co.selrovio.tastly.model.Campaign).\n Expected:\n");
                                                                        sb16.append(_infoCampaigns);
                                                                        sb16.append("\n");
                                                                        sb16.append(" Found:\n");
                                                                        sb16.append(_existingCampaigns);
                                                                        return new e.u.j_2.b(false, sb16.toString());
                                                                    }
                                                                } else {
                                                                    // Reached when tag_categories differs after 14
                                                                    // earlier matches. Sixteen later tables are skipped.
                                                                    StringBuilder sb17 = new StringBuilder();
                                                                    sb17.append("tag_categories(co.selrovio.tastly.model.TagCategoryEntity).\n Expected:\n");
                                                                    sb17.append(_infoTagCategories);
                                                                    sb17.append("\n");
                                                                    sb17.append(" Found:\n");
                                                                    sb17.append(_existingTagCategories);
                                                                    return new e.u.j_2.b(false, sb17.toString());
                                                                }
                                                            } else {
                                                                // Reached when recipe_tags differs after 13 earlier
                                                                // matches. Seventeen later tables are skipped.
                                                                StringBuilder sb18 = new StringBuilder();
                                                                sb18.append("recipe_tags(co.selrovio.tastly.model.RecipeTagEntity).\n Expected:\n");
                                                                sb18.append(_infoRecipeTags);
                                                                sb18.append("\n");
                                                                sb18.append(" Found:\n");
                                                                sb18.append(_existingRecipeTags);
                                                                return new e.u.j_2.b(false, sb18.toString());
                                                            }
                                                        } else {
                                                            // Reached when coupon_beacon differs after 12
                                                            // earlier matches. The class name in the message
                                                            // names a nested type.
                                                            StringBuilder sb19 = new StringBuilder();
                                                            sb19.append("coupon_beacon(co.selrovio.tastly.model.CouponEntity.CouponBeacon).\n Expected:\n");
                                                            sb19.append(_infoCouponBeacon);
                                                            sb19.append("\n");
                                                            sb19.append(" Found:\n");
                                                            sb19.append(_existingCouponBeacon);
                                                            return new e.u.j_2.b(false, sb19.toString());
                                                        }
                                                    } else {
                                                        // Reached when coupons differs after 11 earlier
                                                        // matches. Nineteen later tables are skipped.
                                                        StringBuilder sb20 = new StringBuilder();
                                                        sb20.append("coupons(co.selrovio.tastly.model.CouponEntity).\n Expected:\n");
                                                        sb20.append(_infoCoupons);
                                                        sb20.append("\n");
                                                        sb20.append(" Found:\n");
                                                        sb20.append(_existingCoupons);
                                                        return new e.u.j_2.b(false, sb20.toString());
                                                    }
                                                } else {
                                                    // Reached when promotion_photos differs after 10
                                                    // earlier matches. Twenty later tables are skipped.
                                                    StringBuilder sb21 = new StringBuilder();
                                                    sb21.append("promotion_photos(co.selrovio.tastly.model.PromotionEntity.PromotionPhoto).\n Expected:\n");
                                                    sb21.append(_infoPromotionPhotos);
                                                    sb21.append("\n");
                                                    sb21.append(" Found:\n");
                                                    sb21.append(_existingPromotionPhotos);
                                                    return new e.u.j_2.b(false, sb21.toString());
                                                }
                                            } else {
                                                // Reached when promotions differs after 9 earlier
                                                // matches. Twenty-one later tables are skipped.
                                                StringBuilder sb22 = new StringBuilder();
                                                sb22.append("promotions(co.selrovio.tastly.model.PromotionEntity).\n Expected:\n");
                                                sb22.append(_infoPromotions);
                                                sb22.append("\n");
                                                sb22.append(" Found:\n");
                                                sb22.append(_existingPromotions);
                                                return new e.u.j_2.b(false, sb22.toString());
                                            }
                                        } else {
                                            // Reached when shopping_list_items differs after 8
                                            // earlier matches. Twenty-two later tables are
                                            // skipped.
                                            StringBuilder sb23 = new StringBuilder();
                                            sb23.append("shopping_list_items(co.selrovio.tastly.model.ShoppingListItemEntity).\n Expected:\n");
                                            sb23.append(_infoShoppingListItems);
                                            sb23.append("\n");
                                            sb23.append(" Found:\n");
                                            sb23.append(_existingShoppingListItems);
                                            return new e.u.j_2.b(false, sb23.toString());
                                        }
                                    } else {
                                        // Reached when tags differs after 7 earlier matches.
                                        // Twenty-three later tables are skipped.
                                        StringBuilder sb24 = new StringBuilder();
                                        sb24.append("tags(co.selrovio.tastly.model.Tag).\n Expected:\n");
                                        sb24.append(_infoTags);
                                        sb24.append("\n");
                                        sb24.append(" Found:\n");
                                        sb24.append(_existingTags);
                                        return new e.u.j_2.b(false, sb24.toString());
                                    }
                                } else {
                                    // Reached when store_chains differs after 6 earlier matches.
                                    // Twenty-four later tables are skipped.
                                    StringBuilder sb25 = new StringBuilder();
                                    sb25.append("store_chains(co.selrovio.tastly.model.StoreChainEntity).\n Expected:\n");
                                    sb25.append(_infoStoreChains);
                                    sb25.append("\n");
                                    sb25.append(" Found:\n");
                                    sb25.append(_existingStoreChains);
                                    return new e.u.j_2.b(false, sb25.toString());
                                }
                            } else {
                                // Reached when stores differs after 5 earlier matches. Twenty-five
                                // later tables are skipped.
                                StringBuilder sb26 = new StringBuilder();
                                sb26.append("stores(co.selrovio.tastly.model.StoreEntity).\n Expected:\n");
                                sb26.append(_infoStores);
                                sb26.append("\n");
                                sb26.append(" Found:\n");
                                sb26.append(_existingStores);
                                return new e.u.j_2.b(false, sb26.toString());
                            }
                        } else {
                            // Reached when steps differs after 4 earlier matches. Twenty-six later
                            // tables are skipped.
                            StringBuilder sb27 = new StringBuilder();
                            sb27.append("steps(co.selrovio.tastly.model.Step).\n Expected:\n");
                            sb27.append(_infoSteps);
                            sb27.append("\n");
                            sb27.append(" Found:\n");
                            sb27.append(_existingSteps);
                            return new e.u.j_2.b(false, sb27.toString());
                        }
                    } else {
                        // Reached when recipe_ingredients differs after 3 earlier matches.
                        // Twenty-seven later tables are skipped.
                        StringBuilder sb28 = new StringBuilder();
                        sb28.append("recipe_ingredients(co.selrovio.tastly.model.RecipeIngredientEntity).\n Expected:\n");
                        sb28.append(_infoRecipeIngredients);
                        sb28.append("\n");
                        sb28.append(" Found:\n");
                        sb28.append(_existingRecipeIngredients);
                        return new e.u.j_2.b(false, sb28.toString());
                    }
                } else {
                    // Reached when ingredients differs after recipes and authors matched.
                    // Twenty-eight later tables are skipped.
                    StringBuilder sb29 = new StringBuilder();
                    sb29.append("ingredients(co.selrovio.tastly.model.Ingredient).\n Expected:\n");
                    sb29.append(_infoIngredients);
                    sb29.append("\n");
                    sb29.append(" Found:\n");
                    sb29.append(_existingIngredients);
                    return new e.u.j_2.b(false, sb29.toString());
                }
            } else {
                // Reached when authors differs after only recipes matched. Twenty-nine later
                // tables are never read.
                StringBuilder sb30 = new StringBuilder();
                sb30.append("authors(co.selrovio.tastly.model.Author).\n Expected:\n");
                sb30.append(_infoAuthors);
                sb30.append("\n");
                sb30.append(" Found:\n");
                sb30.append(_existingAuthors);
                return new e.u.j_2.b(false, sb30.toString());
            }
        } else {
            // Reached when the very first check fails. Then d_2.a has been called only for
            // recipes, and none of the other 30 tables is read.
            StringBuilder sb31 = new StringBuilder();
            sb31.append("recipes(co.selrovio.tastly.model.RecipeEntity).\n Expected:\n");
            sb31.append(_infoRecipes);
            sb31.append("\n");
            sb31.append(" Found:\n");
            sb31.append(_existingRecipes);
            return new e.u.j_2.b(false, sb31.toString());
        }
        // Reached only when the negated news check passes. Every earlier mismatch has already
        // returned, so getting here means all 31 checks matched. The second argument is null
        // because there is no report to give.
        return new e.u.j_2.b(true, null);
    }
}
