/*
 * Loads the comments of one recipe, each with its user, from the backend. The result is handed to
 * deliver() and also returned. Success builds a list from the reply's data array, and failure
 * pairs the error with cached comments. Nothing is written to the local database here.
 */
package app.network.request;

import app.model.Comment;
import app.repository.Resource;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecipeCommentsRequest extends ApiRequest<List<Comment>> {

    public RecipeCommentsRequest(int recipeId) {
        JSONObject json = new JSONObject();
        try {
            JSONObject filter = new JSONObject();
            JSONObject and = new JSONObject();
            JSONObject recipeIdJson = new JSONObject();
            JSONArray in = new JSONArray();

            // For recipe 42 the body is
            // {"where":{"$and":{"recipe_id":{"$in":[42]}}},"with":"user"}; the single id still
            // goes inside an $in array.
            in.put(recipeId);

            recipeIdJson.put("$in", in);

            and.put("recipe_id", recipeIdJson);

            filter.put("$and", and);

            json.put("where", filter);
            json.put("with", "user");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url("https://backend.service.example/alpha/v2/comment")
                .method("POST", RequestBody.create(jsonMediaType, json.toString()));

        this.requestBuilder = requestBuilder;
    }

    @Override
    public Resource<List<Comment>> parseResponse(Response response) throws IOException, JSONException, ParseException {
        String responseStr = response.body().string();

        JSONObject json = new JSONObject(responseStr);
        JSONArray commentsDataArray = json.getJSONArray("data");
        // The capacity is at least 1, and an empty data array still yields an empty, non-null
        // list.
        List<Comment> newComments = new ArrayList<>(commentsDataArray.length() > 0 ? commentsDataArray.length() : 1);
        for (int i = 0; i < commentsDataArray.length(); i++) {
            Comment comment = new Comment(commentsDataArray.getJSONObject(i));
            newComments.add(comment);
        }

        Resource<List<Comment>> resource = Resource.success(newComments);

        deliver(resource);
        return resource;
    }

    @Override
    public Resource<List<Comment>> handleFailure(Response response, String errorBody, Exception exception) {
        // A failed call still carries the cached comments as data, next to the exception and error
        // body.
        List<Comment> cachedComments = getCachedData();
        Resource<List<Comment>> resource = Resource.error(exception, errorBody, cachedComments);
        deliver(resource);

        return resource;
    }
}
