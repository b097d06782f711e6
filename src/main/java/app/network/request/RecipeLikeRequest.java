/*
 * Toggles the current user's like on a recipe by posting its id as a form field to an
 * authenticated endpoint. The server's data.action flag says whether the recipe ended up liked.
 * parseResponse mirrors that locally by changing the recipe's like count and its UserRecipeLike
 * row. Success and failure both pass the original recipe object to deliver() and return it.
 */
package app.network.request;

import app.model.Recipe.RecipeDetail;
import app.model.UserRecipeLike;
import app.repository.Resource;
import co.selrovio.tastly.repository.database.TastlyDatabase;

import java.io.IOException;
import java.text.ParseException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecipeLikeRequest extends AuthenticatedRequest<RecipeDetail> {

    public final RecipeDetail recipe;

    public RecipeLikeRequest(RecipeDetail recipe) {
        this.recipe = recipe;

        FormBody formBody = new FormBody.Builder()
                .add("recipe_id", String.valueOf(recipe.recipeId))
                .build();

        requestBuilder = new Request.Builder()
                .url("https://backend.service.example/alpha/v2/user/like")
                .method("POST", formBody);
    }

    @Override
    public Resource<RecipeDetail> parseResponse(Response response) throws IOException, JSONException, ParseException {
        String responseStr = response.body().string();

        JSONObject json = new JSONObject(responseStr);
        // true means liked: the count is incremented and a like row inserted. false decrements the
        // count and deletes the row. Each pair runs in its own transaction, so the count and the
        // row change together.
        boolean likedResult = json.getJSONObject("data").getBoolean("action");

        if (likedResult) {
            TastlyDatabase.instance.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    TastlyDatabase.instance.recipeDao().incrementLikes(recipe.recipeId);

                    TastlyDatabase.instance.recipeDao().insertRecipeLike(new UserRecipeLike(recipe.recipeId));
                }
            });
        } else {
            TastlyDatabase.instance.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    TastlyDatabase.instance.recipeDao().decrementLikes(recipe.recipeId);

                    TastlyDatabase.instance.recipeDao().deleteRecipeLike(new UserRecipeLike(recipe.recipeId));
                }
            });
        }

        // The recipe object itself is not changed here, so its in-memory likes keep their value
        // from before the call.
        Resource<RecipeDetail> resource = Resource.success(recipe);

        deliver(resource);
        return resource;
    }

    @Override
    public Resource<RecipeDetail> handleFailure(Response response, String errorBody, Exception exception) {
        // On failure the data is the recipe given to the constructor, not cached data, and the
        // local database is left untouched.
        Resource<RecipeDetail> resource = Resource.error(exception, errorBody, recipe);

        deliver(resource);
        return resource;
    }
}
