/*
 * Fetches one recipe by id from the backend with a POST query, then parses the reply's author,
 * ingredient list and recipe object and writes them to the local database. The constructor builds
 * the whole request, so the country code for the Accept-Language header is read once, when the
 * request is constructed. parseResponse returns an empty success when the recipe is flagged
 * deleted or disabled. Otherwise it stores everything in one transaction, notifies
 * PrizeRequestHelper and returns the recipe. On failure the helper is told of the error and the
 * cached data is returned with it.
 */
package app.network.request;

import app.core2.AppPreferences;
import app.model.Author;
import app.model.FoodItem;
import app.model.Recipe.RecipeDetail;
import app.repository.Resource;
import co.selrovio.tastly.repository.database.TastlyDatabase;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecipeByIdRequest extends ApiRequest<RecipeDetail> {


    public RecipeByIdRequest(int id) {
        JSONObject json = new JSONObject();
        JSONObject where = new JSONObject();
        JSONObject filter = new JSONObject();

        try {
            // For id 7 the body becomes {"where":{"$and":{"id":7}}}. A JSONException here is only
            // printed, so the request is still built from whatever keys were set before it.
            filter.put("id", id);
            where.put("$and", filter);
            json.put("where", where);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestBuilder = new Request.Builder()
                .url("https://backend.service.example/alpha/v2/recipe")
                .header("Accept-Language", AppPreferences.instance.getCountry().iso3)
                .method("POST", RequestBody.create(jsonMediaType, json.toString()));
    }

    @Override
    public Resource<RecipeDetail> parseResponse(Response response) throws IOException, JSONException, ParseException {
        String responseStr = response.body().string();

        JSONObject json = new JSONObject(responseStr);

        JSONArray authorsArray = json.getJSONArray("authors");
        // Only the first author is used; an empty authors array makes get(0) throw a JSONException
        // out of this method before anything is stored.
        JSONObject authorObj = (JSONObject) authorsArray.get(0);
        Author author = new Author(authorObj);

        JSONArray ingredientsArray = json.getJSONArray("ingredients");
        List<FoodItem> ingredients = new ArrayList<>(ingredientsArray.length());
        for (int i = 0; i < ingredientsArray.length(); i++) {
            FoodItem ingredient = new FoodItem(ingredientsArray.getJSONObject(i));
            ingredients.add(ingredient);
        }

        // This check comes after author and ingredients are parsed, so malformed entries there
        // still fail the call even for a hidden recipe. A deleted or disabled recipe yields a
        // success with null data and writes nothing to the database.
        if (json.getJSONObject("recipe").getInt("is_deleted") == 1 || (json.getJSONObject("recipe").getInt("is_enabled") == 0)) {
            PrizeRequestHelper.notifySuccess(this, null);

            return Resource.success(null);
        }

        RecipeDetail recipe = new RecipeDetail(json.getJSONObject("recipe"));

        // If any insert throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls back every row written above. The exception then leaves the method
        // without a success notification.
        TastlyDatabase.instance.beginTransaction();
        try {
            TastlyDatabase.instance.recipeDao().insertAuthors(Collections.singletonList(author));
            TastlyDatabase.instance.ingredientDao().insertAll(ingredients);

            TastlyDatabase.instance.recipeDao().insertRecipes(Collections.singletonList(recipe));

            TastlyDatabase.instance.recipeDao().insertSteps(recipe.steps);

            TastlyDatabase.instance.recipeDao().insertRecipeIngredients(recipe.ingredients);
            TastlyDatabase.instance.recipeDao().insertRecipeTags(recipe.tags);
            TastlyDatabase.instance.recipeDao().insertRecipeHowTos(recipe.howToVideos);

            TastlyDatabase.instance.setTransactionSuccessful();
        } finally {
            TastlyDatabase.instance.endTransaction();
        }

        PrizeRequestHelper.notifySuccess(this, recipe);

        return Resource.success(recipe);
    }

    @Override
    public Resource<RecipeDetail> handleFailure(Response response, String errorBody, Exception exception) {
        PrizeRequestHelper.notifyError(this, errorBody, exception);

        return Resource.error(exception, errorBody, getCachedData());
    }
}
