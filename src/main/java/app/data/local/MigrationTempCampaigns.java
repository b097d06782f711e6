/*
 * Rebuilds the campaigns table with a fixed schema and a primary key on id while keeping its rows.
 * The overridden method runs four statements in order: create a temporary table, copy every row,
 * drop the old table, then rename the copy.
 */
package app.data.local;

public final class MigrationTempCampaigns extends e.u.p.a {
    /**
     * Both version bounds go to the superclass unchanged.
     */
    public MigrationTempCampaigns(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    /**
     * Copying comes before the drop so the rows survive. INSERT and SELECT columns are matched by
     * position, and a NULL in a NOT NULL column aborts the copy.
     */
    @Override
    public void a(e.v.a.b connection) {
        ((e.v.a.f.a) connection).b.execSQL("CREATE TABLE IF NOT EXISTS `temp_campaigns` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `imageUrl` TEXT, `explainerImageUrl` TEXT, `widgetImageUrl` TEXT, `starts` INTEGER, `ends` INTEGER, `points` INTEGER NOT NULL, `isParticipating` INTEGER NOT NULL, `dataEntered` INTEGER NOT NULL, `emailSupport` TEXT, `phoneNumber` TEXT, `termsUrl` TEXT, `drawStarts` INTEGER, `drawEnds` INTEGER, PRIMARY KEY(`id`))");
        ((e.v.a.f.a) connection).b.execSQL("INSERT INTO `temp_campaigns` (`id`, `title`, `subtitle`, `imageUrl`, `explainerImageUrl`, `widgetImageUrl`, `starts`, `ends`, `points`, `isParticipating`, `dataEntered`, `emailSupport`, `phoneNumber`, `termsUrl`, `drawStarts`, `drawEnds`) SELECT `id`, `title`, `subtitle`, `imageUrl`, `explainerImageUrl`, `widgetImageUrl`, `starts`, `ends`, `points`, `isParticipating`, `dataEntered`, `emailSupport`, `phoneNumber`, `termsUrl`, `drawStarts`, `drawEnds` FROM `campaigns`");
        ((e.v.a.f.a) connection).b.execSQL("DROP TABLE `campaigns`");
        ((e.v.a.f.a) connection).b.execSQL("ALTER TABLE `temp_campaigns` RENAME TO `campaigns`");
    }
}
