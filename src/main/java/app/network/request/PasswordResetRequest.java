/*
 * Posts the email as a form field to the password-reset endpoint and delivers the server's
 * data.message on success. On failure, it builds a map from each key under data.fields to the
 * first message in that key's array. When data.message is present, it becomes the error text.
 */
package app.network.request;

import app.repository.Resource;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordResetRequest extends ApiRequest<HashMap<String, String>> {

  public PasswordResetRequest(String email) {
    Request.Builder builder = new Request.Builder();
    builder.url("https://api.recipe-app.example/alpha/v2/user/password-reset");

    RequestBody body = new FormBody.Builder().add("email", email).build();
    builder.method("POST", body);
    requestBuilder = builder;
  }

  @Override
  public Resource<HashMap<String, String>> handleFailure(
      Response res, String message, Exception e) {
    final HashMap<String, String> error = new HashMap<>();
    // With no response, as on a network error, the map stays empty and the given message is used.
    if (res != null) {
      try {
        final JSONObject jObject = new JSONObject(res.body().string());
        // Field errors are optional; without data.fields, no keys are added.
        if (jObject.has("data") && jObject.getJSONObject("data").has("fields")) {
          JSONObject jsonObject = jObject.getJSONObject("data").getJSONObject("fields");
          Iterator keys = jsonObject.keys();
          while (keys.hasNext()) {
            String key = (String) keys.next();
            error.put(key, jsonObject.getJSONArray(key).getString(0));
          }
        }
        // If data or message is missing, the exception is caught and the message passed in is
        // kept, while any field errors already read stay in the map.
        message = jObject.getJSONObject("data").getString("message");
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
    final Resource<HashMap<String, String>> resource = Resource.error(e, message, error);
    deliver(resource);
    return resource;
  }

  @Override
  public Resource<HashMap<String, String>> parseResponse(Response res)
      throws IOException, JSONException, ParseException {
    JSONObject jObject = new JSONObject(res.body().string());
    final HashMap<String, String> data = new HashMap<>();
    data.put("message", jObject.getJSONObject("data").getString("message"));
    final Resource<HashMap<String, String>> resource = Resource.success(data);
    deliver(resource);
    return resource;
  }
}
