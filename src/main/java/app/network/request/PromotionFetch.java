/*
 * Fetches media promotions by POSTing {"with":"storechain"} to the promotion endpoint and parses
 * data into MediaPromotion objects. Results go to resultSink instead of to LiveData observers, so
 * resultSink must be set before the request runs. The returned Resource reaches only fetchSync
 * callers.
 */
package app.network.request;

import app.model.Promotion2.MediaPromotion;
import app.repository.Resource;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionFetch extends ApiRequest<List<MediaPromotion>> {
    @Override
    public Resource<List<MediaPromotion>> handleFailure(final n.c0 response, final String s, final Exception ex) {
        // The sink receives this request, the message and the exception; the returned error
        // carries any cached list, and nothing is posted.
        resultSink.onError(this, s, ex);
        return Resource.error(ex, s, this.getCachedData());
    }

    @Override
    public Resource<List<MediaPromotion>> parseResponse(final n.c0 response) throws IOException, JSONException, ParseException {
        final JSONArray jsonArray = new JSONObject(response.h.string()).getJSONArray("data");
        final ArrayList<MediaPromotion> list = new ArrayList<MediaPromotion>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); ++i) {
            list.add(new MediaPromotion(jsonArray.getJSONObject(i)));
        }
        // onSuccess runs on whichever thread parses the reply, which is an OkHttp worker thread
        // when the request was started through fetchData.
        resultSink.onSuccess(list);
        return Resource.success(list);
    }

    public PromotionFetch() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("with", "storechain");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        final n.z.a p = new n.z.a();
        p.g("https://api.recipe-app.example/alpha/v2/promotion");
        p.f("POST", okhttp3.RequestBody.create(ApiRequest.jsonMediaType, jsonObject.toString()));
        this.requestBuilder = p;
    }
}
