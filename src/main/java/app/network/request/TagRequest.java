/*
 * Posts an empty JSON object to the tag endpoint and parses each entry of data into a
 * SectionWithTags, writing nothing to the database. Results go straight to resultSink rather than
 * through deliver. The sink gets onSuccess with the parsed list, or onError with this request.
 */
package app.network.request;

import app.model.Section;
import app.repository.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TagRequest extends ApiRequest<List<Section.SectionWithTags>> {

  public TagRequest() {
    HttpUrl url =
        HttpUrl.get("https://api.recipe-app.example/alpha/v2/tag").newBuilder().build();

    Request.Builder rb = new Request.Builder().url(url);
    rb.method("POST", RequestBody.create(jsonMediaType, "{}"));
    requestBuilder = rb;
  }

  @Override
  public Resource<List<Section.SectionWithTags>> handleFailure(
      Response res, String message, Exception e) {
    // The sink is told first; the returned error Resource also carries the cached data.
    resultSink.onError(this, message, e);
    return Resource.error(e, message, getCachedData());
  }

  @Override
  public Resource<List<Section.SectionWithTags>> parseResponse(Response res)
      throws IOException, JSONException {
    String resBody = res.body().string();
    JSONObject resObject = new JSONObject(resBody);
    final JSONArray data = resObject.getJSONArray("data");

    final List<Section.SectionWithTags> apiResponse = new ArrayList<>(data.length());
    for (int i = 0; i < data.length(); i++) {
      apiResponse.add(new Section.SectionWithTags(data.getJSONObject(i)));
    }
    // The same list object is handed to the sink and wrapped in the returned Resource.
    resultSink.onSuccess(apiResponse);
    return Resource.success(apiResponse);
  }
}
