/*
 * Sends a recipe's id as a form field to the favorite endpoint and mirrors the outcome into the
 * local recipe table. On success the server's action flag is stored through updateFeatured. On
 * failure the stored flag is set back from the recipe's own liked value and an error Resource is
 * delivered.
 */
package app.network.request;

import app.core.AppUtils;
import app.model.Recipe;
import app.repository.Resource;
import co.selrovio.tastly.repository.database.TastlyDatabase;

import java.io.IOException;
import java.text.ParseException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecipeFavoriteRequest extends AuthenticatedRequest<Recipe> {

    public final Recipe recipe;

    public RecipeFavoriteRequest(Recipe recipe) {
        this.recipe = recipe;

        FormBody formBody = new FormBody.Builder()
                .add("recipe_id", String.valueOf(recipe.recipeId))
                .build();

        // The event is logged only when liked is explicitly false; a null or true value skips it.
        if (recipe.liked != null && !recipe.liked) {
            AppUtils.trackEvent("Recipe", "Recipe", "Favorite");
        }

        requestBuilder = new Request.Builder()
                .url("https://backend.service.example/alpha/v2/user/favorite")
                .method("POST", formBody);
    }

    @Override
    public Resource<Recipe> parseResponse(Response response) throws IOException, JSONException, ParseException {
        String responseStr = response.body().string();
        JSONObject json = new JSONObject(responseStr);
        // The stored flag follows the server's reported action, not the recipe's liked value.
        boolean result = json.getJSONObject("data").getBoolean("action");
        TastlyDatabase.instance.recipeDao().updateFeatured(recipe.recipeId, result);

        return Resource.success(recipe);
    }

    @Override
    public Resource<Recipe> handleFailure(Response response, String bodyStr, Exception exception) {
        // A null liked counts as false here, so the row is written as not featured.
        TastlyDatabase.instance.recipeDao().updateFeatured(recipe.recipeId, recipe.liked != null && recipe.liked);

        Resource<Recipe> resource = Resource.error(exception, bodyStr, recipe);
        deliver(resource);
        return resource;
    }
}
