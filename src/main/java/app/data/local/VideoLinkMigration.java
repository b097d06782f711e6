/*
 * Migration spanning the versions given to the constructor; a() casts the database to e.v.a.f.a,
 * throwing ClassCastException otherwise, and runs one statement.
 */
package app.data.local;

/**
 *   Adds the column `video_link` to the recipes table
 */
public final class VideoLinkMigration extends e.u.p.a {

  public VideoLinkMigration( int startVersion, int endVersion) {
    super(startVersion, endVersion);
  }

  @Override
  public void a( final e.v.a.b database) {
    e.v.a.f.a frameworkDatabase = ((e.v.a.f.a) database);
    String query = "ALTER TABLE recipes ADD COLUMN video_link TEXT";
    frameworkDatabase.b.execSQL(query);
  }
}
