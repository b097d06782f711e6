/*
 * Exchanges a stored credential for a new access token at the user refresh endpoint, sending a
 * network name of facebook, google or local plus the matching token. On success, it saves the
 * access token, a refresh value and expires_in through AppPreferences, then returns the token read
 * back from preferences. AuthInterceptor.refreshSession picks the constructor and runs the request
 * with fetchSync. Nothing is posted to observers.
 */
package app.network.request;

import app.core2.AppPreferences;
import app.repository.Resource;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefresh extends ApiRequest<String> {
    /**
     * Saved in place of a refresh token when the reply has none, so a later refreshSession reads
     * "facebook" or "google" and takes that provider's route again.
     */
    public final String loginProvider;

    @Override
    public Resource<String> handleFailure(final n.c0 response, final String s, final Exception ex) {
        return Resource.error(ex, s, this.getCachedData());
    }

    @Override
    public Resource<String> parseResponse(final n.c0 response) throws IOException, JSONException, ParseException {
        final JSONObject jsonObject = new JSONObject(response.h.string());
        // All three values are read before saveAuthToken runs. A missing data, access_token or
        // expires_in throws JSONException, so nothing is saved and the base class calls
        // handleFailure.
        AppPreferences.instance.saveAuthToken(jsonObject.getJSONObject("data").getString("access_token"), jsonObject.getJSONObject("data").has("refresh_token") ? jsonObject.getJSONObject("data").getString("refresh_token") : this.loginProvider, jsonObject.getJSONObject("data").getLong("expires_in"));
        return Resource.success(AppPreferences.instance.getUserToken());
    }

    public TokenRefresh(final g.g.a accessToken) {
        this.loginProvider = "facebook";
        final n.q.a formBuilder = new n.q.a();
        formBuilder.a("network", "facebook");
        formBuilder.a("facebook_token", accessToken.f);
        final n.q body = formBuilder.b();
        final n.z.a requestBuilder = new n.z.a();
        requestBuilder.g("https://api.recipe-app.example/alpha/v2/user/refresh");
        requestBuilder.f("POST", body);
        this.requestBuilder = requestBuilder;
    }

    /**
     * refreshSession passes the stored pref_user_refresh value here when it is neither "facebook"
     * nor "google".
     */
    public TokenRefresh(final String s) {
        this.loginProvider = "local";
        final n.q.a formBuilder = new n.q.a();
        formBuilder.a("network", "local");
        formBuilder.a("refresh_token", s);
        final n.q body = formBuilder.b();
        final n.z.a requestBuilder = new n.z.a();
        requestBuilder.g("https://api.recipe-app.example/alpha/v2/user/refresh");
        requestBuilder.f("POST", body);
        this.requestBuilder = requestBuilder;
    }

    public TokenRefresh(final GoogleSignInAccount googleSignInAccount) {
        this.loginProvider = "google";
        final n.q.a formBuilder = new n.q.a();
        formBuilder.a("network", "google");
        formBuilder.a("google_token", googleSignInAccount.getIdToken());
        final n.q body = formBuilder.b();
        final n.z.a requestBuilder = new n.z.a();
        requestBuilder.g("https://api.recipe-app.example/alpha/v2/user/refresh");
        requestBuilder.f("POST", body);
        this.requestBuilder = requestBuilder;
    }
}
