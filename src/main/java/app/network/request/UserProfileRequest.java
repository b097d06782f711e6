/*
 * Loads the signed-in user's profile through an authenticated request, saves the user id in
 * preferences and delivers the parsed user. The endpoint is set in buildRequest just before the
 * superclass builds the request, so requestBuilder is already filled when the base class uses it.
 * On failure the server's message replaces the given one when it can be read, and cached data goes
 * along with the error.
 */
package app.network.request;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import app.core2.AppPreferences;
import app.model.User;
import app.repository.Resource;

public class UserProfileRequest extends AuthenticatedRequest<User> {

    @Override
    public okhttp3.Request buildRequest() {
        n.z.a builder = new n.z.a();
        builder.g("https://api.recipes.example/alpha/v2/user");
        requestBuilder = builder;
        // requestBuilder must be assigned before this call, because the superclass builds from it.
        return super.buildRequest();
    }

    @Override
    public Resource<User> handleFailure(n.c0 response, String errorMessage, Exception e) {
        // Without a response there is no body to read, so the caller's message is kept.
        if (response != null) {
            try {
                JSONObject data = new JSONObject(response.h.string());

                // If the body is not JSON or has no data.message, the exception is only printed
                // and the original message stays.
                errorMessage = data.getJSONObject("data").getString("message");
            } catch (JSONException exception) {
                exception.printStackTrace();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }

        Resource<User> r = Resource.error(e, errorMessage, getCachedData());
        deliver(r);
        return r;
    }

    @Override
    public Resource<User> parseResponse(n.c0 response) throws IOException, JSONException, ParseException {
        JSONObject jObj = new JSONObject(response.h.string());
        Resource<User> r = Resource.success(new User(jObj.getJSONObject("data")));

        int id = r.data.id;
        // The id is saved so that later code can read the current user's id from preferences.
        AppPreferences.instance.prefs.edit().putInt("pref_user_id", id).apply();

        deliver(r);
        return r;
    }

}
