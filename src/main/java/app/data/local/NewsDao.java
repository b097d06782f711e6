/*
 * Reads and writes rows of the news table through the held database. Two statement adapters,
 * created once in the constructor, bind a News object's eleven fields in column order: one for
 * INSERT OR IGNORE and one for UPDATE OR IGNORE keyed by id. insertAll, updateAll and
 * deleteWithIds call b() first and put their work between c() and f(), with k() reached only after
 * the work succeeds. The three LiveData methods each build a query and pass it with the table name
 * to e_4.b, together with a Callable that reads the cursor. getMaxUpdatedAt instead reads at once
 * and releases its query itself.
 */
package app.data.local;

import app.model.News;

import java.util.List;

public final class NewsDao extends RewardDao {
    /**
     * The query callables read this same field through dao.database to open their cursors.
     */
    public final e.u.i_2 database;
    /**
     * Built once and reused by every insertAll call.
     */
    public final e.u.c_2<News> insertionAdapter;
    public final e.u.b<News> updateAdapter;

    public NewsDao(e.u.i_2 __db) {
        this.database = __db;
        this.insertionAdapter = new e.u.c_2<News>(__db) {
            // Binds parameters 1 to 11 in the order of the column list in the INSERT text; a null
            // text field is bound as SQL NULL rather than as a string.
            @Override
            public void d(e.v.a.f.f_2 stmt, News entity) {
                stmt.b.bindLong(1, entity.id);
                if (entity.title == null) {
                    stmt.b.bindNull(2);
                } else {
                    stmt.b.bindString(2, entity.title);
                }
                if (entity.subtitle == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, entity.subtitle);
                }
                if (entity.details == null) {
                    stmt.b.bindNull(4);
                } else {
                    stmt.b.bindString(4, entity.details);
                }
                if (entity.mainImageUrl == null) {
                    stmt.b.bindNull(5);
                } else {
                    stmt.b.bindString(5, entity.mainImageUrl);
                }
                if (entity.detailsImageUrl == null) {
                    stmt.b.bindNull(6);
                } else {
                    stmt.b.bindString(6, entity.detailsImageUrl);
                }
                if (entity.detailsVideoUrl == null) {
                    stmt.b.bindNull(7);
                } else {
                    stmt.b.bindString(7, entity.detailsVideoUrl);
                }
                if (entity.socialNetworkUrl == null) {
                    stmt.b.bindNull(8);
                } else {
                    stmt.b.bindString(8, entity.socialNetworkUrl);
                }
                if (entity.ctaUrl == null) {
                    stmt.b.bindNull(9);
                } else {
                    stmt.b.bindString(9, entity.ctaUrl);
                }
                // Both dates go through dateToTimestamp and are bound as long values in parameters
                // 10 and 11.
                stmt.b.bindLong(10, app.core.AppUtils.dateToTimestamp(entity.createdAt));
                stmt.b.bindLong(11, app.core.AppUtils.dateToTimestamp(entity.updatedAt));
            }

            // With INSERT OR IGNORE, SQLite skips a row that would violate a constraint instead of
            // failing the statement.
            @Override
            public String b() {
                return "INSERT OR IGNORE INTO `news` (`id`,`title`,`subtitle`,`details`,`mainImageUrl`,`detailsImageUrl`,`detailsVideoUrl`,`socialNetworkUrl`,`ctaUrl`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new e.u.b<News>(__db) {
            // Binds the same eleven values as the insertion adapter, then the id again as
            // parameter 12 for the WHERE clause. Example: a News with id 5 is written as SET id =
            // 5 ... WHERE id = 5, so its id never changes.
            @Override
            public void d(e.v.a.f.f_2 stmt, News entity) {
                stmt.b.bindLong(1, entity.id);
                if (entity.title == null) {
                    stmt.b.bindNull(2);
                } else {
                    stmt.b.bindString(2, entity.title);
                }
                if (entity.subtitle == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, entity.subtitle);
                }
                if (entity.details == null) {
                    stmt.b.bindNull(4);
                } else {
                    stmt.b.bindString(4, entity.details);
                }
                if (entity.mainImageUrl == null) {
                    stmt.b.bindNull(5);
                } else {
                    stmt.b.bindString(5, entity.mainImageUrl);
                }
                if (entity.detailsImageUrl == null) {
                    stmt.b.bindNull(6);
                } else {
                    stmt.b.bindString(6, entity.detailsImageUrl);
                }
                if (entity.detailsVideoUrl == null) {
                    stmt.b.bindNull(7);
                } else {
                    stmt.b.bindString(7, entity.detailsVideoUrl);
                }
                if (entity.socialNetworkUrl == null) {
                    stmt.b.bindNull(8);
                } else {
                    stmt.b.bindString(8, entity.socialNetworkUrl);
                }
                if (entity.ctaUrl == null) {
                    stmt.b.bindNull(9);
                } else {
                    stmt.b.bindString(9, entity.ctaUrl);
                }
                stmt.b.bindLong(10, app.core.AppUtils.dateToTimestamp(entity.createdAt));
                stmt.b.bindLong(11, app.core.AppUtils.dateToTimestamp(entity.updatedAt));
                stmt.b.bindLong(12, entity.id);
            }

            // UPDATE OR IGNORE skips a row whose new values would violate a constraint; a News
            // whose id matches no row changes nothing and is not inserted.
            @Override
            public String b() {
                return "UPDATE OR IGNORE `news` SET `id` = ?,`title` = ?,`subtitle` = ?,`details` = ?,`mainImageUrl` = ?,`detailsImageUrl` = ?,`detailsVideoUrl` = ?,`socialNetworkUrl` = ?,`ctaUrl` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public void insertAll(List<News> news) {
        // b() comes before c(); k() is reached only if e(news) returns without throwing, and f()
        // runs in every case.
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.e(news);
            this.database.k();
        } finally {
            this.database.f();
        }
    }

    // The news queries the app calls (NewsFeedFragment, NewsHorizontalListWidget, NewsDetailFragment, NewsSyncRequest).
    public androidx.lifecycle.LiveData<List<News>> getList() {
        // In each query here, the second argument to l matches the number of ? placeholders: 0
        // here, 1 in getNews, ids.size() in newsSummaries. Rows come newest createdAt first.
        e.u.k_2 query = e.u.k_2.l("SELECT * FROM news ORDER BY createdAt DESC", 0);
        // NewsListQuery reads only part of each News, and it calls Q on this query from its own
        // finalize.
        return database.e_4.b(new String[]{"news"}, false, new NewsListQuery(this, query));
    }

    public androidx.lifecycle.LiveData<List<News>> newsSummaries(List<Integer> ids) {
        StringBuilder sql = new StringBuilder("SELECT * FROM news WHERE id IN (");
        // c_2.a receives the builder and the id count before the closing text is appended, and the
        // query is created with that same count. Each id then binds at its 1-based position: ids
        // [4, 9] bind 4 at 1 and 9 at 2.
        e.u.q.c_2.a(sql, ids.size());
        e.u.k_2 query = e.u.k_2.l(sql.append(") ORDER BY createdAt DESC").toString(), ids.size());
        for (int i = 0; i < ids.size(); i++)
            query.p(i + 1, ids.get(i));
        return database.e_4.b(new String[]{"news"}, false, new NewsSummaryQuery(this, query));
    }

    public androidx.lifecycle.LiveData<News> getNews(int id) {
        e.u.k_2 query = e.u.k_2.l("SELECT * FROM news WHERE id = ?", 1);
        // Binds the requested id to the single placeholder.
        query.p(1, id);
        return database.e_4.b(new String[]{"news"}, false, new CampaignLoader(this, query));
    }

    /**
     * MAX over an empty table yields one row holding NULL, so the isNull check makes this return
     * null; otherwise the stored long becomes a Date. The cursor and the query are both released
     * in the finally, because no Callable keeps this query.
     */
    public java.util.Date getMaxUpdatedAt() {
        database.b();
        e.u.k_2 query = e.u.k_2.l("SELECT MAX(updatedAt) FROM news", 0);
        android.database.Cursor cursor = e.u.q.b.a(database, query, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? new java.util.Date(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            query.Q();
        }
    }

    /**
     * The statement is compiled and every id bound before c(), so only j() and k() sit between c()
     * and f(). Example: ids [2, 7] bind 2 at 1 and 7 at 2.
     */
    public void deleteWithIds(List<Integer> ids) {
        database.b();
        StringBuilder sql = new StringBuilder("DELETE FROM news WHERE id IN (");
        e.u.q.c_2.a(sql, ids.size());
        e.v.a.f.f_2 statement = database.e(sql.append(")").toString());
        for (int i = 0; i < ids.size(); i++)
            statement.b.bindLong(i + 1, ids.get(i));
        database.c();
        try {
            statement.j();
            database.k();
        } finally {
            database.f();
        }
    }

    /**
     * Same b, c, k, f order as insertAll, but with the update adapter, so each News matches the
     * row with its own id.
     */
    public void updateAll(List<News> news) {
        database.b();
        database.c();
        try {
            updateAdapter.e(news);
            database.k();
        } finally {
            database.f();
        }
    }
}
