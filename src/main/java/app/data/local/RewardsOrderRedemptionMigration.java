/*
 * Adds a nullable TEXT column named redemptionType to rewards_orders with ALTER TABLE, and passes
 * the constructor's two version numbers to the superclass.
 */
package app.data.local;

public final class RewardsOrderRedemptionMigration extends e.u.p.a {

    public RewardsOrderRedemptionMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void a(e.v.a.b database) {
        ((e.v.a.f.a) database).b.execSQL("ALTER TABLE rewards_orders ADD COLUMN redemptionType TEXT");
    }
}
