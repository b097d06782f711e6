/*
 * Stores how-to entries and their videos in the how_tos and how_to_videos tables, and reads them
 * back as HowToResponse objects. The constructor builds four reusable statement helpers on the
 * shared db. Two are insert adapters whose d overrides bind entity fields. Two are delete
 * statements. Each helper supplies its SQL through b. Writes go through insertHowToDetails,
 * insertHowToVideos and runStatement, and each wraps one helper call in the same sequence of db
 * calls. Reads start at loader: its HowToWithVideosLoader gathers how-to ids into a map and calls
 * loadVideos to fill each id's list from how_to_videos.
 */
package app.data.local;

import android.database.Cursor;

import app.model.HowTo;
import app.model.HowToVideo;

import java.util.ArrayList;

public final class HowToDao extends BaseHowToDao {
    /**
     * Shared by every helper built in the constructor, and also read directly by
     * HowToWithVideosLoader through dao.db.
     */
    public final e.u.i_2 db;
    public final e.u.c_2<HowTo> insertionAdapterOfHowTo;
    public final e.u.c_2<HowToVideo> insertionAdapterOfHowToVideo;
    public final e.u.n_2 preparedStmtOfDeleteAll;
    public final e.u.n_2 preparedStmtOfDeleteAllVideos;

    public HowToDao(e.u.i_2 db) {
        this.db = db;
        // Binds id to position 1 and title to position 2, binding a null title as SQL NULL.
        // Because b uses INSERT OR REPLACE, a row whose id already exists is overwritten rather
        // than rejected.
        insertionAdapterOfHowTo = new e.u.c_2(db) {
            @Override
            public void d(e.v.a.f.f_2 statement, Object entity) {
                HowTo howTo = (HowTo) entity;
                long id = howTo.id;
                statement.b.bindLong(1, id);
                String title = howTo.title;
                if (title == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, title);
                }
            }

            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `how_tos` (`id`,`title`) VALUES (?,?)";
            }
        };
        // Binds the five columns in the order b lists them. A null title, imageUrl or videoUrl is
        // bound as NULL. id and howToId are primitive longs, so they are always bound as numbers.
        // An id conflict replaces the row, as in the how-to adapter.
        insertionAdapterOfHowToVideo = new e.u.c_2(db) {
            @Override
            public void d(e.v.a.f.f_2 statement, Object entity) {
                HowToVideo video = (HowToVideo) entity;
                long id = video.id;
                statement.b.bindLong(1, id);
                String title = video.title;
                if (title == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, title);
                }
                String imageUrl = video.imageUrl;
                if (imageUrl == null) {
                    statement.b.bindNull(3);
                } else {
                    statement.b.bindString(3, imageUrl);
                }
                String videoUrl = video.videoUrl;
                if (videoUrl == null) {
                    statement.b.bindNull(4);
                } else {
                    statement.b.bindString(4, videoUrl);
                }
                long howToId = video.howToId;
                statement.b.bindLong(5, howToId);
            }

            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `how_to_videos` (`id`,`title`,`imageUrl`,`videoUrl`,`howToId`) VALUES (?,?,?,?,?)";
            }
        };
        preparedStmtOfDeleteAll = new e.u.n_2(db) {
            @Override
            public String b() {
                return "DELETE FROM how_tos";
            }
        };
        preparedStmtOfDeleteAllVideos = new e.u.n_2(db) {
            @Override
            public String b() {
                return "DELETE FROM how_to_videos";
            }
        };
    }

    /**
     * Adds to the lists already stored in map the how_to_videos rows whose howToId matches a key.
     * Keys with no matching rows keep their list unchanged, and rows whose howToId is not a key
     * are skipped.
     */
    public final void loadVideos(e.e.e_2<ArrayList<HowToVideo>> map) {
        // When i() returns true the method returns before any SQL is built.
        if (map.i()) {
            return;
        }
        // SQLite limits bound variables, so large key sets are loaded in batches of 999
        if (map.l() > 999) {
            // Copies entries one pair at a time, using j and n at the same index, and recurses on
            // each full batch of 999. For 2,100 entries this makes calls with 999, 999 and 102
            // entries; the last call comes from the batchCount check after the inner loop.
            e.e.e_2 batch = new e.e.e_2<>(999);
            int size = map.l();
            int index = 0;
            batches: while (true) {
                int batchCount = 0;
                while (index < size) {
                    batch.k(map.j(index), map.n(index));
                    index++;
                    if (++batchCount == 999) {
                        loadVideos(batch);
                        batch = new e.e.e_2<>(999);
                        continue batches;
                    }
                }
                if (batchCount > 0) {
                    loadVideos(batch);
                }
                return;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `id`,`title`,`imageUrl`,`videoUrl`,`howToId` FROM `how_to_videos` WHERE `howToId` IN (");
        int size = map.l();
        e.u.q.c_2.a(builder, size);
        // The argument count passed to l is the number of keys. The loop below binds that many
        // keys, one per position starting at 1, in map order.
        e.u.k_2 query = e.u.k_2.l(builder.append(")").toString(), size + 0);
        int argIndex = 1;
        for (int i = 0; i < map.l(); i++) {
            query.p(argIndex, map.j(i));
            argIndex++;
        }
        Cursor cursor = e.u.q.b.a(db, query, false, null);
        try {
            int itemKeyIndex = d.a.a.a.a.B(cursor, "howToId");
            // Without a howToId column no row can be matched to a list, so nothing is added; the
            // finally block still closes the cursor.
            if (itemKeyIndex == -1) {
                return;
            }
            int indexId = d.a.a.a.a.B(cursor, "id");
            int indexTitle = d.a.a.a.a.B(cursor, "title");
            int indexImageUrl = d.a.a.a.a.B(cursor, "imageUrl");
            int indexVideoUrl = d.a.a.a.a.B(cursor, "videoUrl");
            int indexHowToId = d.a.a.a.a.B(cursor, "howToId");
            // Each row is attached to the list stored under its howToId. When a column lookup
            // returns -1, id and howToId fall back to 0 and the text fields fall back to null.
            while (cursor.moveToNext()) {
                ArrayList<HowToVideo> videos = map.g(cursor.getLong(itemKeyIndex));
                if (videos != null) {
                    int id = indexId == -1 ? 0 : cursor.getInt(indexId);
                    String title = indexTitle == -1 ? null : cursor.getString(indexTitle);
                    String imageUrl = indexImageUrl == -1 ? null : cursor.getString(indexImageUrl);
                    String videoUrl = indexVideoUrl == -1 ? null : cursor.getString(indexVideoUrl);
                    int howToId = indexHowToId == -1 ? 0 : cursor.getInt(indexHowToId);
                    videos.add(new HowToVideo(id, title, imageUrl, videoUrl, howToId));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Clears only how_to_videos. how_tos rows are removed by deleteAllHowTos, so emptying both
     * tables takes both calls.
     */
    @Override
    public void deleteAll() {
        runStatement(preparedStmtOfDeleteAllVideos);
    }

    @Override
    public void deleteAllHowTos() {
        runStatement(preparedStmtOfDeleteAll);
    }

    /**
     * The statement obtained from shared.a() is handed back through shared.c() in the finally
     * block, after db.f(), so it is returned even when j() throws. db.k() runs only if j()
     * completes.
     */
    private void runStatement(e.u.n_2 shared) {
        db.b();
        e.v.a.f.f_2 statement = shared.a();
        db.c();
        try {
            statement.j();
            db.k();
        } finally {
            db.f();
            shared.c(statement);
        }
    }

    /**
     * Follows the same db call sequence as runStatement, around a single adapter call; db.k() is
     * skipped if the insert throws.
     */
    @Override
    public void insertHowToDetails(HowTo howTo) {
        db.b();
        db.c();
        try {
            insertionAdapterOfHowTo.f(howTo);
            db.k();
        } finally {
            db.f();
        }
    }

    /**
     * Passes the whole list to the video adapter's e in one call, so every row is written inside
     * the same db.c()/db.f() pair.
     */
    @Override
    public void insertHowToVideos(java.util.List<HowToVideo> videos) {
        db.b();
        db.c();
        try {
            insertionAdapterOfHowToVideo.e(videos);
            db.k();
        } finally {
            db.f();
        }
    }

    /**
     * Selects every how_tos row with no bound arguments and wraps the query in a
     * HowToWithVideosLoader. Both tables that loader reads are named in the array passed to
     * db.e_4.b.
     */
    @Override
    @SuppressWarnings("unchecked")
    public androidx.lifecycle.LiveData<java.util.List<app.model.HowToResponse>> loader() {
        e.u.k_2 statement = e.u.k_2.l("SELECT * FROM how_tos", 0);
        return db.e_4.b(new String[]{"how_to_videos", "how_tos"}, false, new HowToWithVideosLoader(this, statement));
    }
}
