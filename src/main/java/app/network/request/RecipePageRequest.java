/*
 * Downloads the next page of up to 50 full recipes with their authors and stores them locally,
 * keeping the paging position in shared preferences. The constructor asks for the page after
 * pref_batch_offset. parseResponse saves the visible recipes with their steps, ingredients, tags
 * and how-to videos in one transaction. It then records the page it got and sets pref_batch_done
 * once that page is the last. Each instance asks for exactly one page, since the page number is
 * fixed when it is constructed.
 */
package app.network.request;

import app.core2.AppPreferences;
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

public final class RecipePageRequest extends ApiRequest<List<Recipe>> {


    public RecipePageRequest() {
        JSONObject json = new JSONObject();
        try {
            // A stored offset of 0, the default, requests page 1; once page 3 has been stored, the
            // next request asks for page 4.
            json.put("page", AppPreferences.instance.prefs.getInt("pref_batch_offset", 0) + 1);
            json.put("paginate", 50);
            json.put("with", "author");
            json.put("filters", "id,title,image,video_url,difficulty,serving_size,calories,preparation_time,utensils,description,likes,is_featured,is_deleted,is_topoflist,is_enabled,created_at,updated_at,ingredients,tags,steps,author.id,tags.id,ingredients.id,how_to_videos");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBuilder = new Request.Builder()
                .url("https://backend.service.example/alpha/v2/recipe")
                .method("POST", RequestBody.create(jsonMediaType, json.toString()));
    }

    @Override
    public Resource<List<Recipe>> parseResponse(Response response) throws IOException, JSONException, ParseException {
        String responseStr = response.body().string();

        JSONObject json = new JSONObject(responseStr);
        JSONArray recipesDataArray = json.getJSONArray("data");

        List<Recipe> newRecipes = new ArrayList<>(recipesDataArray.length());

        for (int i = 0; i < recipesDataArray.length(); i++) {
            // Hidden recipes are skipped. These flag reads sit outside the try, so a missing flag
            // throws and aborts the whole page.
            if (recipesDataArray.getJSONObject(i).getInt("is_deleted")==1 || (recipesDataArray.getJSONObject(i).getInt("is_enabled") == 0)){
                continue;
            }
            // A recipe that fails to build is printed and left out, while the rest of the page is
            // still stored.
            try {
                Recipe recipe = new Recipe.RecipeDetail(recipesDataArray.getJSONObject(i));
                newRecipes.add(recipe);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TastlyDatabase.instance.beginTransaction();
        try {
            TastlyDatabase.instance.recipeDao().insertRecipes(newRecipes);

            for (Recipe recipeBase : newRecipes) {
                // The cast holds because every element was built as a RecipeDetail above.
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

        // The offset advances only after the transaction commits. If an insert throws, the
        // preferences keep the old page and the next request asks for the same page again.
        JSONObject jsonMeta = json.getJSONObject("meta").getJSONObject("pagination");

        AppPreferences.instance.prefs.edit().putInt("pref_batch_offset", jsonMeta.getInt("current_page")).apply();
        // For example, current_page 5 of total_pages 5 marks the batch done; this code never
        // resets the flag.
        if (jsonMeta.getInt("current_page") == jsonMeta.getInt("total_pages")) {
            AppPreferences.instance.prefs.edit().putBoolean("pref_batch_done", true).apply();
        }

        return Resource.success(newRecipes);
    }

    @Override
    public Resource<List<Recipe>> handleFailure(Response response, String errorBody, Exception exception) {
        return Resource.error(exception, errorBody, getCachedData());
    }
}
