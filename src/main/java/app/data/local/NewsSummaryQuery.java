/*
 * Maps every row of a news query cursor into a News list, filling only the id, title, image, video
 * and social URLs and the two timestamps. The DAO and the query are fixed at construction, so
 * call() can run more than once, and Q is called on the query only from finalize.
 */
package app.data.local;

import android.database.Cursor;

import app.model.News;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class NewsSummaryQuery implements Callable<List<News>> {
    public final NewsDao dao;
    public final e.u.k_2 query;

    public NewsSummaryQuery(NewsDao dao, e.u.k_2 query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<News> call() throws Exception {
        Cursor c = e.u.q.b.a(this.dao.database, this.query, false, null);
        try {
            // Column positions are resolved by name once, before the loop, and reused for every
            // row.
            int columnIndexId = d.a.a.a.a.C(c, "id");
            int columnIndexTitle = d.a.a.a.a.C(c, "title");
            int columnIndexMainImageUrl = d.a.a.a.a.C(c, "mainImageUrl");
            int columnIndexDetailsVideoUrl = d.a.a.a.a.C(c, "detailsVideoUrl");
            int columnIndexSocialNetworkUrl = d.a.a.a.a.C(c, "socialNetworkUrl");
            int columnIndexCreatedAt = d.a.a.a.a.C(c, "createdAt");
            int columnIndexUpdatedAt = d.a.a.a.a.C(c, "updatedAt");
            // Presized to the cursor's row count; an empty result yields an empty list, not null.
            ArrayList arrayList = new ArrayList(c.getCount());
            while (c.moveToNext()) {
                int feedId = c.getInt(columnIndexId);
                String title = c.getString(columnIndexTitle);
                String mainImageUrl = c.getString(columnIndexMainImageUrl);
                String detailsVideoUrl = c.getString(columnIndexDetailsVideoUrl);
                String socialNetworkUrl = c.getString(columnIndexSocialNetworkUrl);
                // Timestamps are stored as longs and read by Date as milliseconds since the epoch.
                Date createdAt = new Date(c.getLong(columnIndexCreatedAt));
                Date updatedAt = new Date(c.getLong(columnIndexUpdatedAt));
                // Fields this query does not select are passed as null.
                arrayList.add(new News(feedId, title, null, null, mainImageUrl, null, detailsVideoUrl, socialNetworkUrl, null, createdAt, updatedAt));
            }
            return arrayList;
        } finally {
            c.close();
        }
    }

    @Override
    public void finalize() {
        this.query.Q();
    }
}
