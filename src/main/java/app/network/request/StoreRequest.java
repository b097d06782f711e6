/*
 * Builds a POST request asking the store endpoint for stores inside a latitude/longitude window,
 * with storechain joined and a fixed list of fields, then turns the JSON reply into a list of
 * Store objects. The constructor picks one of two where-clause builders by longitude order and
 * keeps the builder in the inherited requestBuilder. Replies go through parseResponse or
 * handleFailure, and each reports to resultSink before returning a Resource.
 */
package app.network.request;

import app.model.Store;
import app.repository.Resource;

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

public final class StoreRequest extends ApiRequest<List<Store>> {

  public StoreRequest(double fromLat, double fromLng, double toLat, double toLng) {
    JSONObject jBody = new JSONObject();
    try {
      // A window from longitude -10 to 10 takes the plain bounding box; one from 170 to -170 has
      // fromLng greater than toLng and takes the wrapped builder.
      jBody.put(
          "where",
          fromLng <= toLng
              ? buildBoundingBoxWhere(fromLat, fromLng, toLat, toLng)
              : buildWrappedLongitudeWhere(fromLat, fromLng, toLat, toLng));
      jBody.put("with", "storechain");
      jBody.put(
          "filters",
          "id,name,street,city,postal_code,uuid,size,have_meat,have_vegetables,lat,lng,storechain.id");
    } catch (JSONException e) {
      // The exception is only printed, so the body is sent with whatever keys were added before
      // the failure.
      e.printStackTrace();
    }
    Request.Builder builder = new Request.Builder().url("https://api.recipe-app.example/alpha/v2/store");
    builder.method("POST", RequestBody.create(jsonMediaType, jBody.toString()));
    // The request is only prepared here; nothing is sent from the constructor.
    requestBuilder = builder;
  }

  // Used when the longitude range is reversed (fromLng greater than toLng)
  public static JSONObject buildWrappedLongitudeWhere(
      double fromLat, double fromLng, double toLat, double toLng) throws JSONException {
    JSONObject jLatItem = new JSONObject();
    jLatItem.put("$lte", toLat);
    jLatItem.put("$gte", fromLat);
    JSONObject jLngItem = new JSONObject();
    JSONObject jLngTop = new JSONObject();
    jLngTop.put("$gte", fromLng);
    JSONObject jLngTopOr = new JSONObject();
    jLngTopOr.put("$lte", toLng);
    jLngTop.put("$or", new JSONObject().put("lng", jLngTopOr));
    jLngTop.put("$gte", fromLng);
    jLngItem.put("lng", jLngTop);
    jLatItem.put("$and", jLngItem);
    jLatItem = new JSONObject().put("lat", jLatItem);
    jLatItem = new JSONObject().put("$and", jLatItem);
    return jLatItem;
  }

  /**
   * For latitudes 1 to 2 and longitudes 3 to 4 this yields
   * {"$and":{"lat":{"$gte":1,"$lte":2},"lng":{"$gte":3,"$lte":4}}}, with both bounds inclusive.
   */
  public static JSONObject buildBoundingBoxWhere(
      double fromLat, double fromLng, double toLat, double toLng) throws JSONException {
    JSONObject jLatItem = new JSONObject();

    JSONObject jLatBot = new JSONObject();
    jLatBot.put("$gte", fromLat);
    jLatBot.put("$lte", toLat);
    jLatItem.put("lat", jLatBot);

    JSONObject jLngBot = new JSONObject();
    jLngBot.put("$gte", fromLng);
    jLngBot.put("$lte", toLng);
    jLatItem.put("lng", jLngBot);

    JSONObject jLatLngItem = new JSONObject();
    jLatLngItem.put("$and", jLatItem);
    return jLatLngItem;
  }

  @Override
  public Resource<List<Store>> handleFailure(
          Response res, String message, Exception e) {
    resultSink.onError(this, message, e);
    // The error Resource carries whatever getCachedData returns alongside the exception and
    // message.
    return Resource.error(e, message, getCachedData());
  }

  @Override
  public Resource<List<Store>> parseResponse(Response res)
      throws IOException, JSONException, ParseException {
    String resBody = res.body().string();
    JSONObject resObject = new JSONObject(resBody);
    final JSONArray data = resObject.getJSONArray("data");

    final List<Store> stores = new ArrayList<>(data.length());
    for (int i = 0; i < data.length(); i++) {
      // Each array element becomes one Store in reply order; an empty data array still yields an
      // empty list reported as success.
      stores.add(new Store(data.getJSONObject(i)));
    }
    resultSink.onSuccess(stores);
    return Resource.success(stores);
  }
}
