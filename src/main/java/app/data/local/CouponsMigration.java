/*
 * Migration that creates the coupons and coupon_beacon tables. IF NOT EXISTS leaves either table
 * as it is if it already exists.
 */
package app.data.local;

public final class CouponsMigration extends e.u.p.a {
    public CouponsMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    /**
     * coupon_beacon uses a composite primary key, so the same coupon, major and minor triple can
     * be stored only once.
     */
    @Override
    public void a(e.v.a.b database) {
        ((e.v.a.f.a) database).b.execSQL("create table if not exists coupons (id integer primary key, ingredient_id integer, notification_text text, promotion_info text, qr_image_link text,coupon_image_link text, is_redeemed integer, expiration_date integer,title text);");
        ((e.v.a.f.a) database).b.execSQL("create table if not exists coupon_beacon (coupon_id integer,beacon_major integer, beacon_minor integer, PRIMARY KEY(coupon_id, beacon_major, beacon_minor));");
    }
}
