/*
 * Migration that adds a liked column to recipes and seeds it from favorite. It then creates the
 * recipe_events, app_events and recipe_feedback tables if they do not exist.
 */
package app.data.local;

public final class RecipeLikedMigration extends e.u.p.a {
    public RecipeLikedMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    /**
     * Order matters: the liked column must exist before the UPDATE copies favorites into it. For
     * example, a recipe with favorite = 1 ends with liked = 1, and every other recipe keeps the
     * default 0. recipe_id is declared with no type, which SQLite accepts.
     */
    @Override
    public void a(e.v.a.b database) {
        ((e.v.a.f.a) database).b.execSQL("ALTER TABLE recipes ADD COLUMN liked BOOLEAN DEFAULT 0");

        ((e.v.a.f.a) database).b.execSQL("UPDATE recipes SET liked = 1 WHERE favorite = 1");

        ((e.v.a.f.a) database).b.execSQL("create table if not exists recipe_events (" +
                "user_id integer not null, " +
                "device_id text not null, " +
                "recipe_id not null, " +
                "event_bitmask integer, " +
                "scroll_length integer, " +
                "start_time long, " +
                "duration long" +
            ");");

        ((e.v.a.f.a) database).b.execSQL("create table if not exists app_events (" +
                "user_id integer not null, " +
                "device_id text not null, " +
                "num_of_viewed integer, " +
                "num_of_viewed_personalized integer, " +
                "num_of_openned integer, " +
                "num_of_openned_personalized integer, " +
                "start_time long, " +
                "duration long" +
            ");");

        ((e.v.a.f.a) database).b.execSQL("create table if not exists recipe_feedback (" +
                "user_id integer not null, " +
                "recipe_id not null" +
            ")");
    }
}
