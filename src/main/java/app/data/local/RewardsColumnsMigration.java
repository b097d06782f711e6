/*
 * Database migration between the caller-supplied versions that adds quantity and description
 * columns to the rewards table.
 */
package app.data.local;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class RewardsColumnsMigration extends Migration {
    public RewardsColumnsMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // SQLite requires a default when a NOT NULL column is added, so existing rows get quantity
        // 0. Their description stays null.
        database.execSQL("ALTER TABLE rewards ADD COLUMN quantity INTEGER not null DEFAULT 0");
        database.execSQL("ALTER TABLE rewards ADD COLUMN description TEXT");
    }
}
