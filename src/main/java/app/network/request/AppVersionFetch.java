/*
 * Fetches the latest and minimum Android version numbers from the app-versions endpoint. Both
 * hooks post their Resource to observers as well as return it, so the result reaches fetchData
 * observers and fetchSync callers alike.
 */
package app.network.request;

import app.repository.Resource;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppVersionFetch extends ApiRequest<AppVersionFetch.AppVersion> {
    @Override
    public Resource<AppVersion> handleFailure(final n.c0 response, final String s, final Exception ex) {
        // An error keeps any previously loaded versions as its data.
        final Resource<AppVersion> error = Resource.error(ex, s, this.getCachedData());
        this.postValue(error);
        return error;
    }

    @Override
    public Resource<AppVersion> parseResponse(final n.c0 response) throws IOException, JSONException, ParseException {
        // Only the first entry of data.versions is read. An empty array or a missing key throws
        // JSONException, which the base class sends to handleFailure.
        final JSONObject jsonObject = new JSONObject(response.h.string()).getJSONObject("data").getJSONArray("versions").getJSONObject(0);
        final Resource<AppVersion> success = Resource.success(new AppVersion(jsonObject.getInt("android_latest"), jsonObject.getInt("android_min")));
        this.postValue(success);
        return success;
    }

    /**
     * Holds the two integers read from android_latest and android_min.
     */
    public static class AppVersion {
        public final int latestVersion;
        public final int minVersion;

        public AppVersion(final int latestVersion, final int minVersion) {
            this.latestVersion = latestVersion;
            this.minVersion = minVersion;
        }
    }

    public AppVersionFetch() {
        final n.t.a url = n.t.l("https://api.recipe-app.example/alpha/v2/user/app-versions").k();
        final n.z.a requestBuilder = new n.z.a();
        requestBuilder.h(url.a());
        this.requestBuilder = requestBuilder;
    }
}
