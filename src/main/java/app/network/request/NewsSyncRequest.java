/*
 * Runs an incremental news sync: it asks the server for every news item updated at or after the
 * newest updated_at stored locally, then applies the changes to the local table. Items flagged
 * deleted or disabled are collected by id and removed locally, and the rest are parsed and written
 * with an update followed by an insert, all inside one Runnable handed to the database's j method.
 * The result holds only the kept items and, unlike the page request, is returned without being
 * passed to deliver.
 */
package app.network.request;

import app.model.News;
import app.repository.Resource;
import app.data.local.NewsDao;
import co.selrovio.tastly.TastlyApplication;
import co.selrovio.tastly.repository.database.TastlyDatabase;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsSyncRequest extends ApiRequest<List<News>> {

    public NewsSyncRequest() {
        NewsDao dao = TastlyDatabase.instance.newsDao();

        // The newest local timestamp is the lower bound of the sync, so only changes since then
        // are requested.
        Date lastSync = dao.getMaxUpdatedAt();

        JSONObject params = new JSONObject();
        JSONObject where = new JSONObject();
        JSONObject and = new JSONObject();
        JSONObject updatedAtField = new JSONObject();
        try {
            // The body takes the form {"where":{"$and":{"updated_at":{"$gte":time}}}}. Because
            // $gte includes equal values, items stamped exactly at lastSync come back again and
            // are written a second time.
            updatedAtField.put("$gte", TastlyApplication.dateTimeFormat.format(lastSync));

            and.put("updated_at", updatedAtField);
            where.put("$and", and);
            params.put("where", where);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        n.z.a builder = new n.z.a();
        builder.g("https://api.recipes.example/alpha/v2/news");
        builder.f("POST", okhttp3.RequestBody.create(jsonMediaType, params.toString()));
        requestBuilder = builder;
    }

    @Override
    public Resource<List<News>> handleFailure(n.c0 response, String errorMessage, Exception e) {
        return Resource.error(e, errorMessage, getCachedData());
    }

    @Override
    public Resource<List<News>> parseResponse(n.c0 response) throws IOException, JSONException, ParseException {
        JSONObject jObj = new JSONObject(response.h.string());
        JSONArray arr = jObj.getJSONArray("data");

        List<News> coupons = new ArrayList<>(arr.length());
        List<Integer> removedCouponIds = new ArrayList<>(arr.length());
        for (int i = 0; i < arr.length(); i++) {
            if (arr.getJSONObject(i).getInt("is_deleted") == 1 || arr.getJSONObject(i).getInt("is_enabled") == 0) {
                // Only the id is kept for removed items, since they are deleted locally rather
                // than parsed.
                removedCouponIds.add(arr.getJSONObject(i).getInt("id"));
                continue;
            }

            // There is no per-item catch here, so one item that fails to build makes the whole
            // parse throw.
            coupons.add(new News(arr.getJSONObject(i)));
        }

        // Deletions and writes are bundled in a single Runnable passed to j, and the two lists are
        // captured by it.
        TastlyDatabase.instance.j(new Runnable() {
            @Override
            public void run() {
                // The empty checks skip the DAO calls when the response has nothing of that kind.
                if (!removedCouponIds.isEmpty()) {
                    // Remove news that have been deleted or disabled on the server
                    TastlyDatabase.instance.newsDao().deleteWithIds(removedCouponIds);
                }

                if (!coupons.isEmpty()) {
                    // Sync all items with the server to keep the local database up-to-date with it
                    TastlyDatabase.instance.newsDao().updateAll(coupons);
                    // updateAll refreshes rows already stored, and insertAll handles items the
                    // local table does not have yet.
                    TastlyDatabase.instance.newsDao().insertAll(coupons);
                }
            }
        });

        Resource<List<News>> r = Resource.success(coupons);
        return r;
    }

}
