/*
 * Migration that creates the news table with id as primary key. id, title, createdAt and updatedAt
 * are NOT NULL and the other text columns may be null. IF NOT EXISTS leaves an existing news table
 * untouched, whatever its columns are.
 */
package app.data.local;

public final class NewsTableMigration extends e.u.p.a {
    public NewsTableMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void a(e.v.a.b database) {
        ((e.v.a.f.a) database).b.execSQL("CREATE TABLE IF NOT EXISTS `news` (" +
                "`id` INTEGER NOT NULL, " +
                "`title` TEXT NOT NULL, " +
                "`subtitle` TEXT, " +
                "`details` TEXT, " +
                "`mainImageUrl` TEXT, " +
                "`detailsImageUrl` TEXT, " +
                "`detailsVideoUrl` TEXT, " +
                "`socialNetworkUrl` TEXT, " +
                "`ctaUrl` TEXT, " +
                "`createdAt` INTEGER NOT NULL, " +
                "`updatedAt` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`))");
    }
}
