/*
 * Migrates the Room schema between the given versions by creating the collective_rewards and
 * promo_banners tables and adding a column each to campaigns and rewards.
 */
package app.data.local;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ShoppingMigration extends Migration {

    public ShoppingMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        // Room checks the resulting schema after migrating, so these column types and nullability
        // must match what it expects for the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `collective_rewards` (`id` INTEGER NOT NULL PRIMARY KEY, " +
                "`title` TEXT NOT NULL, " +
                "`subtitle` TEXT NOT NULL, " +
                "`description` TEXT NOT NULL, " +
                "`percentCompleted` INTEGER NOT NULL, " +
                "`stats` TEXT NOT NULL, " +
                "`ends` TEXT NOT NULL, " +
                "`imageUrl` TEXT, " +
                "`widgetImageUrl` TEXT, " +
                "`codeLength` INTEGER NOT NULL, " +
                "`numOfCodesEntered` INTEGER NOT NULL," +
                "`points` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `promo_banners` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `title` TEXT NOT NULL, `listId` TEXT NOT NULL)");
        // SQLite needs a default when adding a NOT NULL column, so existing campaigns rows get 0.
        db.execSQL("ALTER TABLE campaigns ADD COLUMN hasPendingNotification INTEGER NOT NULL DEFAULT 0");
        // The column is nullable, so existing rewards rows get NULL.
        db.execSQL("ALTER TABLE rewards ADD COLUMN nextDrawTime TEXT");
    }
}
