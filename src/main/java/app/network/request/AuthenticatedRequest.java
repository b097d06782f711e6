package app.network.request;

import app.core2.AppPreferences;

public abstract class AuthenticatedRequest<T> extends ApiRequest<T> {

    @Override
    public n.z buildRequest() {
        String token = AppPreferences.instance.getUserToken();
        if (token != null) {
            requestBuilder.e("Authorization", "Bearer " + token);
        }
        return super.buildRequest();
    }

}
