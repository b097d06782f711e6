/*
 * Adds a bearer Authorization header from the stored user token, when one exists, before the
 * inherited request building runs.
 */
package app.network.request;

import app.core2.AppPreferences;

public abstract class AuthenticatedRequest<T> extends ApiRequest<T> {

    @Override
    public okhttp3.Request buildRequest() {
        String token = AppPreferences.instance.getUserToken();
        if (token != null) {
            requestBuilder.header("Authorization", "Bearer " + token);
        }
        return super.buildRequest();
    }

}
