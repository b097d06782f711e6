/*
 * Schema migration that creates the rewards_orders table with four non-null integer columns (id as
 * primary key, campaignId, rewardId, loyaltyId) and twelve non-null text columns, createdAt among
 * them. IF NOT EXISTS leaves an existing table untouched, whatever its columns.
 */
package app.data.local;

public final class RewardsOrdersMigration extends e.u.p.a {
    public RewardsOrdersMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void a(e.v.a.b database) {
        ((e.v.a.f.a) database).b.execSQL("CREATE TABLE IF NOT EXISTS `rewards_orders` (`id` INTEGER NOT NULL PRIMARY KEY, `campaignId` INTEGER NOT NULL, `rewardId` INTEGER NOT NULL, `loyaltyId` INTEGER NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `city` TEXT NOT NULL, `type` TEXT NOT NULL, `email` TEXT NOT NULL, `collectionCenterAddress` TEXT NOT NULL, `address` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `idNumber` TEXT NOT NULL, `umcNumber` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `pickUpOrder` TEXT NOT NULL)");
    }
}
