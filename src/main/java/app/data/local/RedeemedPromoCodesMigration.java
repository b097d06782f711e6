/*
 * Creates the redeemed_promo_codes table, keyed by integer id, with campaignId, used and code
 * columns, then indexes campaignId; the version pair only goes to the superclass constructor.
 */
package app.data.local;

public final class RedeemedPromoCodesMigration extends e.u.p.a {

    public RedeemedPromoCodesMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void a(e.v.a.b db) {
        ((e.v.a.f.a) db).b.execSQL("CREATE TABLE IF NOT EXISTS `redeemed_promo_codes` (`id` INTEGER NOT NULL" +
                " PRIMARY KEY, `campaignId` INTEGER NOT NULL, " +
                " `used` INTEGER NOT NULL, `code` TEXT NOT NULL)");
        ((e.v.a.f.a) db).b.execSQL("CREATE INDEX `index_redeemed_promo_codes_campaignId` ON " +
                "`redeemed_promo_codes` (`campaignId`)");
    }
}
