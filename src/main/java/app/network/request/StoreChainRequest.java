/*
 * Posts an empty JSON object to the store chain endpoint and parses each entry of data into a
 * Category. It writes the whole list through the store DAO and returns it on success, or returns
 * the cached data on failure.
 */
package app.network.request;

import app.model.Category;
import app.repository.Resource;
import co.selrovio.tastly.repository.database.TastlyDatabase;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreChainRequest extends ApiRequest<List<Category>> {

  public StoreChainRequest() {
    Request.Builder rb = new Request.Builder().url("https://api.recipe-app.example/alpha/v2/storechain");
    // No updated_at bound is sent, unlike the ingredient and recipe requests, so no local date is
    // read.
    rb.method("POST", RequestBody.create(jsonMediaType, "{}"));
    requestBuilder = rb;
  }

  @Override
  public Resource<List<Category>> handleFailure(
      Response res, String message, Exception e) {
    return Resource.error(e, message, getCachedData());
  }

  @Override
  public Resource<List<Category>> parseResponse(Response res)
      throws IOException, JSONException, ParseException {
    String resBody = res.body().string();
    JSONObject resObject = new JSONObject(resBody);
    final JSONArray data = resObject.getJSONArray("data");

    final List<Category> categories = new ArrayList<>(data.length());
    for (int i = 0; i < data.length(); i++) {
      categories.add(new Category(data.getJSONObject(i)));
    }

    TastlyDatabase.instance.c();
    try {
      // updateStoreChains runs before insertStoreChain on the same list; f() is in finally so it
      // runs even when either write throws.
      TastlyDatabase.instance.storeDao().updateStoreChains(categories);
      TastlyDatabase.instance.storeDao().insertStoreChain(categories);
      TastlyDatabase.instance.k();
    } finally {
      TastlyDatabase.instance.f();
    }
    return Resource.success(categories);
  }
}
