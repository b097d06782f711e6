/*
 * Sends a PATCH form through AuthenticatedRequest with the user's name split into first and last
 * parts, plus either a date of birth or an age. Success delivers a Resource with null data and
 * sets the shared profile refresh flag to true. Failure delivers field errors and the server
 * message the same way PasswordResetRequest does.
 */
package app.network.request;

import co.selrovio.tastly.TastlyApplication;

import app.repository.RecipeRepository;
import app.repository.Resource;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUpdateRequest extends AuthenticatedRequest<HashMap<String, String>> {

  public ProfileUpdateRequest(String name, Date dob, Integer age) {
    // The limit 2 splits only at the first space: Ada Mary King gives first Ada and last Mary
    // King, while Ada alone gives an empty last name.
    String[] nameSplit = name.split(" ", 2);
    FormBody.Builder formBuilder =
            new FormBody.Builder()
                    .add("first_name", nameSplit[0])
                    .add("last_name", nameSplit.length > 1 ? nameSplit[1] : "");
    // A date of birth takes precedence over a plain age
    if (dob != null) {
      // Uses the application's date format, not the date-time format the list requests use.
      formBuilder.add("dob", TastlyApplication.dateFormat.format(dob));
    } else if (age != null) {
      formBuilder.add("age", age.toString());
    }
    RequestBody body = formBuilder.build();
    Request.Builder rb =
            new Request.Builder().url("https://api.recipe-app.example/alpha/v2/user/update");
    rb.method("PATCH", body);
    requestBuilder = rb;
  }

  @Override
  public Resource<HashMap<String, String>> handleFailure(
          Response res, String message, Exception e) {
    final HashMap<String, String> error = new HashMap<>();
    // With no response, the error map stays empty and the message argument is passed on unchanged.
    if (res != null) {
      try {
        final JSONObject jObject = new JSONObject(res.body().string());
        if (jObject.has("data") && jObject.getJSONObject("data").has("fields")) {
          JSONObject jsonObject = jObject.getJSONObject("data").getJSONObject("fields");
          Iterator keys = jsonObject.keys();
          while (keys.hasNext()) {
            String key = (String) keys.next();
            error.put(key, jsonObject.getJSONArray(key).getString(0));
          }
        }
        // A missing data.message throws into the catch, leaving the message argument unchanged
        // while keeping any field errors already read.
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
    // The body is not read; success is signalled only through this flag and a Resource with null
    // data.
    RecipeRepository.getInstance().isFreshProfileDataNeeded.postValue(true);
    final Resource<HashMap<String, String>> resource = Resource.success(null);
    deliver(resource);
    return resource;
  }
}
