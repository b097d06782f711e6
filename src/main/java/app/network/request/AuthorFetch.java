/*
 * Loads the list of authors by POSTing an empty JSON object to the author endpoint, writes the
 * parsed authors to the local database and returns them. Neither hook posts a value, so the
 * outcome reaches callers only as the Resource returned from fetchSync.
 */
package app.network.request;

import app.data.local.RecipeDaoImpl;
import app.model.Author;
import app.repository.Resource;

import co.selrovio.tastly.repository.database.TastlyDatabase;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorFetch extends ApiRequest<List<Author>> {
    @Override
    public Resource<List<Author>> handleFailure(final n.c0 response, final String s, final Exception ex) {
        // The error carries any cached authors and is not posted to observers.
        return Resource.error(ex, s, this.getCachedData());
    }

    @Override
    public Resource<List<Author>> parseResponse(final n.c0 response) throws IOException, JSONException, ParseException {
        final JSONArray jsonArray = new JSONObject(response.h.string()).getJSONArray("data");
        // Each element of data becomes one Author, in the server's order. A malformed element
        // throws and fails the whole list.
        final ArrayList<Author> list = new ArrayList<Author>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); ++i) {
            list.add(new Author(jsonArray.getJSONObject(i)));
        }
        final RecipeDaoImpl recipeDao = (RecipeDaoImpl)TastlyDatabase.instance.recipeDao();
        // b and c are called on the database before the adapter insert, and f runs in the finally
        // block, so it is called even when the insert throws.
        recipeDao.database.b();
        recipeDao.database.c();
        try {
            recipeDao.authorInsertionAdapter.e(list);
            recipeDao.database.k();
        }
        finally {
            recipeDao.database.f();
        }
        TastlyDatabase.instance.recipeDao().insertAuthors(list);
        return Resource.success(list);
    }

    public AuthorFetch() {
        final n.z.a p = new n.z.a();
        p.g("https://api.recipe-app.example/alpha/v2/author");
        p.f("POST", okhttp3.RequestBody.create(ApiRequest.jsonMediaType, "{}"));
        this.requestBuilder = p;
    }
}
