/*
 * Requests the country list from the backend with a POST whose body is an empty JSON object, turns
 * each entry of the response's data array into a Country, and wraps the list in a Resource. Both
 * the success and failure paths read the country saved in AppPreferences, and both pass the
 * Resource to deliver as well as returning it.
 */
package app.network.request;

import app.core2.AppPreferences;
import app.model.Country;
import app.repository.Resource;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CountryListRequest extends ApiRequest<List<Country>> {

    public CountryListRequest() {
        HttpUrl httpUrl = HttpUrl.parse("https://backend.service.example/alpha/v2/country");
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();

        // The body is the JSON text {} sent with jsonMediaType, which is not declared in this
        // class.
        requestBuilder = new Request.Builder()
                .url(urlBuilder.build())
                .method("POST", RequestBody.create(jsonMediaType, "{}"));
    }

    @Override
    public Resource<List<Country>> parseResponse(Response response) throws IOException, JSONException, ParseException {
        String responseStr = response.body().string();
        JSONObject json = new JSONObject(responseStr);
        JSONArray dataArray = json.getJSONArray("data");
        List<Country> newCountries = new ArrayList<>(dataArray.length());
        for (int i = 0; i < dataArray.length(); i++) {
            Country country = new Country(dataArray.getJSONObject(i));
            newCountries.add(country);

            // A saved country with the same iso3 as a parsed entry is overwritten by that entry,
            // so the stored copy takes the fresh data; with no saved country nothing is written.
            if (AppPreferences.instance.getCountry() != null && AppPreferences.instance.getCountry().iso3.equals(country.iso3)) {
                AppPreferences.instance.setCountry(country);
            }
        }

        Resource<List<Country>> resource = Resource.success(newCountries);

        deliver(resource);
        return resource;
    }

    @Override
    public Resource<List<Country>> handleFailure(Response response, String errorBody, Exception exception) {
        List<Country> cachedItems;
        // With a saved country and a null or empty cache, the error carries a one-element list of
        // that country; otherwise it carries the cached data unchanged, which can still be null.
        if (AppPreferences.instance.getCountry() != null && (getCachedData() == null || getCachedData().isEmpty())) {
            cachedItems = new ArrayList<>();
            cachedItems.add(AppPreferences.instance.getCountry());
        } else {
            cachedItems = getCachedData();
        }

        Resource<List<Country>> resource = Resource.error(exception, errorBody, cachedItems);

        deliver(resource);
        return resource;
    }
}
