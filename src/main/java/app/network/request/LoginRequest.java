/*
 * Builds a login POST for one of three providers, google, facebook or local. Each constructor
 * writes a network field plus its credentials into a JSON body and records the provider name. On
 * success, the reply's access token, refresh token and expiry are saved in AppPreferences, the
 * stored user token is read back and delivered, and the profile refresh flag is set to false. On
 * failure, the reply is searched for a server message and the first error for the email and
 * password fields, and these are delivered as an error Resource.
 */
package app.network.request;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.core2.AppPreferences;
import app.repository.RecipeRepository;
import app.repository.Resource;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends ApiRequest<HashMap<String, String>> {

  /**
   * Also saved as the refresh-token value when the login reply has no refresh_token.
   */
  public final String provider;

  public LoginRequest(GoogleSignInAccount account) {
    this.provider = "google";
    JSONObject body = new JSONObject();
    try {
      body.put("network", "google").put("google_token", account.getIdToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Request.Builder rb = new Request.Builder().url("https://api.recipe-app.example/alpha/v2/user/login");
    rb.method("POST", RequestBody.create(jsonMediaType, body.toString()));
    requestBuilder = rb;
  }

  public LoginRequest(g.g.a token) {
    this.provider = "facebook";
    JSONObject body = new JSONObject();
    try {
      // The body holds network facebook and the value of the given object's field f under
      // facebook_token.
      body.put("network", "facebook").put("facebook_token", token.f);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Request.Builder rb = new Request.Builder().url("https://api.recipe-app.example/alpha/v2/user/login");
    rb.method("POST", RequestBody.create(jsonMediaType, body.toString()));
    requestBuilder = rb;
  }

  public LoginRequest(String email, String password) {
    this.provider = "local";
    JSONObject body = new JSONObject();
    try {
      // The password goes into the JSON body exactly as given.
      body.put("network", "local").put("email", email).put("password", password);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Request.Builder rb = new Request.Builder().url("https://api.recipe-app.example/alpha/v2/user/login");
    rb.method("POST", RequestBody.create(jsonMediaType, body.toString()));
    requestBuilder = rb;
  }

  @Override
  public Resource<HashMap<String, String>> handleFailure(
      Response res, String message, Exception e) {
    // msg starts empty and takes the server text only once data.message has been read.
    String msg = "";
    final HashMap<String, String> data = new HashMap<>();
    try {
      if (res != null) {
        // ResponseBody.string() consumes the body, so it is parsed once here and nothing else
        // reads it.
        final JSONObject jObject = new JSONObject(res.body().string());
        msg = jObject.getJSONObject("data").getString("message");
        final JSONObject fieldsJson = jObject.getJSONObject("data").getJSONObject("fields");
        final JSONArray emailArray = fieldsJson.optJSONArray("email");
        // Only the first message of each field array is kept; an email array of two messages
        // yields just its first.
        if (emailArray != null && emailArray.length() > 0)
          data.put("email", emailArray.getString(0));
        final JSONArray passwordArray = fieldsJson.optJSONArray("password");
        if (passwordArray != null && passwordArray.length() > 0)
          data.put("password", passwordArray.getString(0));
        message = msg;
      } else if (e instanceof JSONException) message = msg;
    } catch (JSONException e1) {
      e1.printStackTrace();
      message = msg;
    } catch (IOException e1) {
      e1.printStackTrace();
      message = msg;
    }
    final Resource<HashMap<String, String>> resource = Resource.error(e, message, data);
    deliver(resource);
    return resource;
  }

  @Override
  public Resource<HashMap<String, String>> parseResponse(Response res)
      throws IOException, JSONException, ParseException {
    JSONObject jObject = new JSONObject(res.body().string());
    // expires_in is read as a long; refresh_token falls back to the provider name, e.g. google,
    // when the reply lacks it.
    AppPreferences.instance.saveAuthToken(jObject.getJSONObject("data").getString("access_token"), jObject.getJSONObject("data").has("refresh_token") ? jObject.getJSONObject("data").getString("refresh_token") : provider, jObject.getJSONObject("data").getLong("expires_in"));
    // The delivered token is read from AppPreferences after saving, not taken straight from the
    // reply.
    String token = AppPreferences.instance.getUserToken();
    HashMap<String, String> data = new HashMap<>();
    data.put("token", token);
    Resource<HashMap<String, String>> resource = Resource.success(data);
    deliver(resource);
    // Set to false after a login succeeds; ProfileUpdateRequest sets the same flag to true after
    // an update.
    RecipeRepository.getInstance().isFreshProfileDataNeeded.postValue(false);
    return resource;
  }
}
