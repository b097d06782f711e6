/*
 * Runs a stored query against the News DAO's database and maps the first row of the result to a
 * News, or yields null when there is no row. Column positions are looked up by name before any
 * value is read, so the query's column order does not matter. The cursor is closed on every path,
 * and the same query object serves every call until finalize passes it to Q().
 */
package app.data.local;

import android.database.Cursor;

import app.model.News;

import java.util.Date;
import java.util.concurrent.Callable;

public class CampaignLoader implements Callable<News> {
    public final NewsDao campaignDao;
    public final e.u.k_2 query;

    public CampaignLoader(NewsDao campaignDao, e.u.k_2 query) {
        this.campaignDao = campaignDao;
        this.query = query;
    }

    @Override
    public News call() throws Exception {
        News _result = null;
        // The cursor is opened before the try block, so a failure here leaves nothing to close.
        Cursor _cursor = e.u.q.b.a(this.campaignDao.database, this.query, false, null);
        try {
            int _cursorIndexOfId = d.a.a.a.a.C(_cursor, "id");
            int _cursorIndexOfTitle = d.a.a.a.a.C(_cursor, "title");
            int _cursorIndexOfSubtitle = d.a.a.a.a.C(_cursor, "subtitle");
            int _cursorIndexOfDetails = d.a.a.a.a.C(_cursor, "details");
            int _cursorIndexOfMainImageUrl = d.a.a.a.a.C(_cursor, "mainImageUrl");
            int _cursorIndexOfDetailsImageUrl = d.a.a.a.a.C(_cursor, "detailsImageUrl");
            int _cursorIndexOfDetailsVideoUrl = d.a.a.a.a.C(_cursor, "detailsVideoUrl");
            int _cursorIndexOfSocialNetworkUrl = d.a.a.a.a.C(_cursor, "socialNetworkUrl");
            int _cursorIndexOfCtaUrl = d.a.a.a.a.C(_cursor, "ctaUrl");
            int _cursorIndexOfCreatedAt = d.a.a.a.a.C(_cursor, "createdAt");
            int _cursorIndexOfUpdatedAt = d.a.a.a.a.C(_cursor, "updatedAt");
            // Only the first row is read and any further rows are ignored; an empty result leaves
            // _result null.
            if (_cursor.moveToFirst()) {
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                String _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
                String _tmpMainImageUrl = _cursor.getString(_cursorIndexOfMainImageUrl);
                String _tmpDetailsImageUrl = _cursor.getString(_cursorIndexOfDetailsImageUrl);
                String _tmpDetailsVideoUrl = _cursor.getString(_cursorIndexOfDetailsVideoUrl);
                String _tmpSocialNetworkUrl = _cursor.getString(_cursorIndexOfSocialNetworkUrl);
                String _tmpCtaUrl = _cursor.getString(_cursorIndexOfCtaUrl);
                // Timestamps are stored as longs and passed to Date(long), which reads them as
                // milliseconds since the epoch, so a stored 1000 becomes one second past the
                // epoch.
                Date _tmpCreatedAt = new Date(_cursor.getLong(_cursorIndexOfCreatedAt));
                Date _tmpUpdatedAt = new Date(_cursor.getLong(_cursorIndexOfUpdatedAt));
                _result = new News(_tmpId, _tmpTitle, _tmpSubtitle, _tmpDetails, _tmpMainImageUrl, _tmpDetailsImageUrl, _tmpDetailsVideoUrl, _tmpSocialNetworkUrl, _tmpCtaUrl, _tmpCreatedAt, _tmpUpdatedAt);
            }
            return _result;
        } finally {
            // Runs after the return or after any read throws, so the cursor never outlives call().
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        this.query.Q();
    }
}
