/*
 * Fetches one recipe with a request that carries only the URL and an Accept-Language header from
 * the current country. It then parses and stores the reply the same way RecipeByIdRequest does. No
 * method or body is set, so OkHttp's builder default of GET applies. The reply must hold an
 * authors array, an ingredients array and a recipe object.
 */
package app.network.request;

import app.core2.AppPreferences;
import app.model.Author;
import app.model.FoodItem;
import app.model.Recipe;
import app.repository.Resource;
import co.selrovio.tastly.repository.database.TastlyDatabase;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipeRequest extends ApiRequest<Recipe.RecipeDetail> {

    public RecipeRequest() {
        this.requestBuilder = new Request.Builder()
                .url("https://backend.service.example/alpha/v2/recipe")
                .header("Accept-Language", AppPreferences.instance.getCountry().iso3);
    }

    @Override
    public Resource<Recipe.RecipeDetail> parseResponse(Response response) throws IOException, JSONException, ParseException {
        String responseStr = response.body().string();

        JSONObject json = new JSONObject(responseStr);
        JSONArray authorsJsonArray = json.getJSONArray("authors");
        // Only index 0 is read; an empty authors array throws a JSONException before any write.
        JSONObject authorJsonObject = (JSONObject) authorsJsonArray.get(0);
        Author author = new Author(authorJsonObject);

        JSONArray ingredJsonArray = json.getJSONArray("ingredients");
        List<FoodItem> ingredients = new ArrayList<>(ingredJsonArray.length());

        for (int i = 0; i < ingredJsonArray.length(); i++) {
            FoodItem ingredient = new FoodItem(ingredJsonArray.getJSONObject(i));
            ingredients.add(ingredient);
        }

        // A deleted or disabled recipe returns success with null data after the helper is notified
        // with null, and nothing is stored.
        if (json.getJSONObject("recipe").getInt("is_deleted") == 1 || (json.getJSONObject("recipe").getInt("is_enabled") == 0)) {
            PrizeRequestHelper.notifySuccess(this, null);

            return Resource.success(null);
        }

        Recipe.RecipeDetail recipe = new Recipe.RecipeDetail(json.getJSONObject("recipe"));

        // Author, food items, recipe and child rows are written in one transaction. An insert that
        // throws skips setTransactionSuccessful, so endTransaction rolls all of them back and no
        // success notification is sent.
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
    public Resource<Recipe.RecipeDetail> handleFailure(Response response, String errorBody, Exception exception) {
        PrizeRequestHelper.notifyError(this, errorBody, exception);

        // The error Resource carries getCachedData() as its data, together with the exception and
        // error body.
        return Resource.error(exception, errorBody, getCachedData());
    }
}
