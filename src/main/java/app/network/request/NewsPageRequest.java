/*
 * Fetches one page of news, 20 items at a time, continuing from the page number saved in
 * preferences. The constructor reads the saved page and prepares a POST with a JSON body.
 * parseResponse skips deleted or disabled items, stores the rest in the local news table, saves
 * the page the server reports as current, and sets a done flag once that page is the last one. The
 * saved page links the calls, so each new request continues where the last parsed response
 * stopped. Failures return cached data.
 */
package app.network.request;

import app.model.News;
import app.repository.Resource;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import app.core2.AppPreferences;
import co.selrovio.tastly.repository.database.TastlyDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsPageRequest extends ApiRequest<List<News>> {

    public NewsPageRequest() {
        JSONObject params = new JSONObject();
        try {
            // The saved value is the last page already fetched, so one is added to ask for the
            // next: with nothing saved the default 0 gives page 1, and after page 3 has been saved
            // the next request asks for page 4.
            params.put("page", AppPreferences.instance.prefs.getInt("pref_news_batch_offset", 0) + 1);
            params.put("paginate", 20);
        } catch (JSONException e) {
            // If a put fails the error is only printed, and the request is still built with
            // whatever params holds.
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

        List<News> rewards = new ArrayList<>(arr.length());
        for (int i = 0; i < arr.length(); i++) {
            // Deleted or disabled items are dropped here and are never written to the local table.
            if (arr.getJSONObject(i).getInt("is_deleted") == 1 || arr.getJSONObject(i).getInt("is_enabled") == 0) {
                continue;
            }

            // One item that fails to build is logged and left out, so the rest of the page is
            // still kept.
            try {
                rewards.add(new News(arr.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TastlyDatabase.instance.newsDao().insertAll(rewards);

        JSONObject pagination = jObj.getJSONObject("meta").getJSONObject("pagination");
        int offset = pagination.getInt("current_page");
        // The server's current_page is saved, not the page that was asked for.
        AppPreferences.instance.prefs.edit().putInt("pref_news_batch_offset", offset).apply();

        // With current_page 5 and last_page 5 the sync is marked finished.
        if (pagination.getInt("current_page") == pagination.getInt("last_page")) {
            // End of batch sync
            AppPreferences.instance.prefs.edit().putBoolean("pref_news_batch_done", true).apply();
        }

        Resource<List<News>> r = Resource.success(rewards);
        // The result is passed to deliver as well as returned.
        deliver(r);
        return r;
    }

}
