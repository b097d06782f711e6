/*
 * Fetches a given set of recipes by id in one POST, with their authors and the same field list as
 * the paged download, and stores the visible ones locally. parseResponse drops deleted or disabled
 * entries. It writes the rest with their steps, ingredients, tags and how-to videos in one
 * transaction, then notifies PrizeRequestHelper with the stored list. On failure the helper gets
 * the error, and the cached data is returned with it.
 */
package app.network.request;

import app.model.Recipe;
import app.model.Recipe.RecipeDetail;
import app.repository.Resource;
import co.selrovio.tastly.repository.database.TastlyDatabase;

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

public final class RecipesByIdsRequest extends ApiRequest<List<Recipe>> {

    public RecipesByIdsRequest(List<Integer> recipeIds) {
        JSONObject json = new JSONObject();
        try {
            JSONObject filter = new JSONObject();
            JSONObject and = new JSONObject();
            JSONObject idJson = new JSONObject();
            JSONArray in = new JSONArray();

            // Ids [3, 8] give {"where":{"$and":{"id":{"$in":[3,8]}}},...}; an empty list sends an
            // empty $in array.
            for (Integer id : recipeIds) {
                in.put(id);
            }

            idJson.put("$in", in);

            and.put("id", idJson);

            filter.put("$and", and);

            json.put("where", filter);
            json.put("with", "author");

            json.put("filters", "id,title,image,video_url,difficulty,serving_size,calories,preparation_time,utensils,description,likes,is_featured,is_deleted,is_topoflist,is_enabled,created_at,updated_at,ingredients,tags,steps,author.id,tags.id,ingredients.id,how_to_videos");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url("https://backend.service.example/alpha/v2/recipe")
                .method("POST", RequestBody.create(jsonMediaType, json.toString()));

        this.requestBuilder = requestBuilder;
    }

    @Override
    public Resource<List<Recipe>> parseResponse(Response response) throws IOException, JSONException, ParseException {
        String responseStr = response.body().string();

        JSONObject json = new JSONObject(responseStr);
        JSONArray recipesDataArray = json.getJSONArray("data");
        List<Recipe> newRecipes = new ArrayList<>(recipesDataArray.length());

        for (int i = 0; i < recipesDataArray.length(); i++) {
            // Unlike the paged download, a recipe that fails to build here throws out of the
            // method, so no recipe of the reply is stored.
            if (recipesDataArray.getJSONObject(i).getInt("is_deleted")==1 || (recipesDataArray.getJSONObject(i).getInt("is_enabled") == 0)){
                continue;
            }
            Recipe recipe = new Recipe.RecipeDetail(recipesDataArray.getJSONObject(i));
            newRecipes.add(recipe);
        }

        // The transaction runs even when every entry was skipped, and then inserts an empty list.
        TastlyDatabase.instance.beginTransaction();
        try {
            TastlyDatabase.instance.recipeDao().insertRecipes(newRecipes);

            for (Recipe recipeBase : newRecipes) {
                // Each element was built as a RecipeDetail above, so the cast holds.
                RecipeDetail recipe = (RecipeDetail) recipeBase;
                TastlyDatabase.instance.recipeDao().insertSteps(recipe.steps);

                TastlyDatabase.instance.recipeDao().insertRecipeIngredients(recipe.ingredients);
                TastlyDatabase.instance.recipeDao().insertRecipeTags(recipe.tags);
                TastlyDatabase.instance.recipeDao().insertRecipeHowTos(recipe.howToVideos);
            }

            TastlyDatabase.instance.setTransactionSuccessful();
        } finally {
            TastlyDatabase.instance.endTransaction();
        }

        // The list can be shorter than the requested ids, because hidden recipes and ids missing
        // from the reply are absent.
        PrizeRequestHelper.notifySuccess(this, newRecipes);

        return Resource.success(newRecipes);
    }

    @Override
    public Resource<List<Recipe>> handleFailure(Response response, String errorBody, Exception exception) {
        PrizeRequestHelper.notifyError(this, errorBody, exception);

        return Resource.error(exception, errorBody, getCachedData());
    }
}
