/*
 * Schema step that creates collection_fields and delivery_fields, each pairing a campaignId with a
 * nullable visibleField, plus an index on campaignId in each table.
 */
package app.data.local;

public final class MigrationFieldTables extends e.u.p.a {
    public MigrationFieldTables(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    /**
     * The tables use IF NOT EXISTS but the indexes do not, so this step throws if either index
     * name already exists.
     */
    @Override
    public void a(e.v.a.b connection) {
        ((e.v.a.f.a) connection).b.execSQL("CREATE TABLE IF NOT EXISTS `collection_fields` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `campaignId` INTEGER NOT NULL, `visibleField` TEXT)");
        ((e.v.a.f.a) connection).b.execSQL("CREATE TABLE IF NOT EXISTS `delivery_fields`   (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `campaignId` INTEGER NOT NULL, `visibleField` TEXT)");
        ((e.v.a.f.a) connection).b.execSQL("CREATE INDEX `index_delivery_fields_campaignId` ON `delivery_fields` (`campaignId`)");
        ((e.v.a.f.a) connection).b.execSQL("CREATE INDEX `index_collection_fields_campaignId` ON `collection_fields`(`campaignId`)");
    }
}
