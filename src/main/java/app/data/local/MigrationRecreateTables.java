/*
 * Schema step that discards the campaigns and rewards tables, creates them again empty, then
 * indexes rewards by campaignId.
 */
package app.data.local;

public final class MigrationRecreateTables extends e.u.p.a {
    public MigrationRecreateTables(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    /**
     * Every stored campaign and reward row is lost. Both tables must already exist, since DROP
     * TABLE has no IF EXISTS. Columns such as subtitle, starts and ends are nullable, while title,
     * points and the participation flags are NOT NULL.
     */
    @Override
    public void a(e.v.a.b connection) {
        ((e.v.a.f.a) connection).b.execSQL("DROP TABLE `campaigns`");
        ((e.v.a.f.a) connection).b.execSQL("CREATE TABLE IF NOT EXISTS `campaigns` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `imageUrl` TEXT, `explainerImageUrl` TEXT, `widgetImageUrl` TEXT, `starts` INTEGER, `ends` INTEGER, `points` INTEGER NOT NULL, `isParticipating` INTEGER NOT NULL, `dataEntered` INTEGER NOT NULL, `emailSupport` TEXT, `phoneNumber` TEXT, `termsUrl` TEXT, PRIMARY KEY(`id`))");
        ((e.v.a.f.a) connection).b.execSQL("DROP TABLE `rewards`");
        ((e.v.a.f.a) connection).b.execSQL("CREATE TABLE IF NOT EXISTS `rewards` (`id` INTEGER NOT NULL, `campaignId` INTEGER NOT NULL, `name` TEXT NOT NULL, `image` TEXT NOT NULL, `points` INTEGER NOT NULL, `ticketNumber` INTEGER NOT NULL, `remainingRewards` INTEGER NOT NULL, `hasWonBefore` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        ((e.v.a.f.a) connection).b.execSQL("CREATE  INDEX `index_rewards_campaignId` ON `rewards` (`campaignId`)");
    }
}
