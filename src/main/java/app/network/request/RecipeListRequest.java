/*
 * Fetches recipes updated at or after the newest updated date the local recipe DAO holds, asking
 * the server to include author data, and syncs them into the database. An entry flagged is_deleted
 * 1 or is_enabled 0 adds only its id to a deleted list. Every other entry is parsed as a
 * RecipeDetail, and its id is kept as valid. Both id lists, the recipes, and each recipe's steps,
 * ingredients, tags and how-to videos are then written between the database's c() and f() calls,
 * and only the valid recipes are returned.
 */
package app.network.request;

import app.model.Recipe;
import app.repository.Resource;
import app.data.local.RecipeDaoImpl;
import co.selrovio.tastly.TastlyApplication;
import co.selrovio.tastly.repository.database.TastlyDatabase;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecipeListRequest extends ApiRequest<List<Recipe>> {

  public RecipeListRequest() {
    final RecipeDaoImpl recipeDao = (RecipeDaoImpl) TastlyDatabase.instance.recipeDao();

    // Only ask for recipes updated since the newest one stored locally
    Date maxUpdatedDate = recipeDao.getMaxUpdatedDate();

    JSONObject body = new JSONObject();

    JSONObject where = new JSONObject();
    JSONObject and = new JSONObject();
    JSONObject gte = new JSONObject();
    try {
      gte.put("$gte", TastlyApplication.dateTimeFormat.format(maxUpdatedDate));
      and.put("updated_at", gte);
      where.put("$and", and);
      body.put("where", where);
      // with author sits beside where at the top level of the body.
      body.put("with", "author");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    Request.Builder rb = new Request.Builder().url("https://api.recipe-app.example/alpha/v2/recipe");
    rb.method("POST", RequestBody.create(jsonMediaType, body.toString()));
    requestBuilder = rb;
  }

  @Override
  public Resource<List<Recipe>> handleFailure(
      Response res, String message, Exception e) {
    return Resource.error(e, message, getCachedData());
  }

  @Override
  public Resource<List<Recipe>> parseResponse(Response res)
      throws IOException, JSONException, ParseException {
    String resBody = res.body().string();
    JSONObject resObject = new JSONObject(resBody);
    final JSONArray data = resObject.getJSONArray("data");

    final List<Recipe> apiResponse = new ArrayList<>(data.length());
    final List<Integer> deletedRecipes = new ArrayList<>(data.length());
    final List<Integer> validRecipes = new ArrayList<>(data.length());
    for (int i = 0; i < data.length(); i++) {
      // Either flag drops the entry: is_deleted 1 with is_enabled 1, or is_deleted 0 with
      // is_enabled 0, both end up in deletedRecipes unparsed.
      if (data.getJSONObject(i).getInt("is_deleted") == 1
          || data.getJSONObject(i).getInt("is_enabled") == 0) {
        deletedRecipes.add(data.getJSONObject(i).getInt("id"));
        continue;
      }
      // getInt throws JSONException if an entry lacks is_deleted or is_enabled, which aborts the
      // whole parse before any database write.
      Recipe recipe = new Recipe.RecipeDetail(data.getJSONObject(i));
      apiResponse.add(recipe);
      validRecipes.add(recipe.recipeId);
    }

    TastlyDatabase.instance.c();
    try {
      // Each id block is skipped when its list is empty, so the id DAO calls never receive an
      // empty list.
      if (!deletedRecipes.isEmpty()) {
        TastlyDatabase.instance.recipeDao().deleteIds(deletedRecipes);
        TastlyDatabase.instance.recipeDao().removeIds(deletedRecipes);
        TastlyDatabase.instance.recipeDao().insertIds(deletedRecipes);
        TastlyDatabase.instance.recipeDao().updateIds(deletedRecipes);
      }
      if (!validRecipes.isEmpty()) {
        TastlyDatabase.instance.recipeDao().removeIds(validRecipes);
        TastlyDatabase.instance.recipeDao().insertIds(validRecipes);
        TastlyDatabase.instance.recipeDao().updateIds(validRecipes);
        ((RecipeDaoImpl) TastlyDatabase.instance.recipeDao()).updateRecipes(apiResponse);
        TastlyDatabase.instance.recipeDao().insertRecipes(apiResponse);
        // The casts hold because every element of apiResponse was built as a RecipeDetail in the
        // loop above.
        for (Recipe recipe : apiResponse) {
          TastlyDatabase.instance.recipeDao().insertSteps(((Recipe.RecipeDetail) recipe).steps);
          TastlyDatabase.instance
              .recipeDao()
              .insertRecipeIngredients(((Recipe.RecipeDetail) recipe).ingredients);
          TastlyDatabase.instance
              .recipeDao()
              .insertRecipeTags(((Recipe.RecipeDetail) recipe).tags);
          TastlyDatabase.instance
              .recipeDao()
              .insertRecipeHowTos(((Recipe.RecipeDetail) recipe).howToVideos);
        }
      }
      // f() runs in finally whether or not a write throws; k() is reached only after every write
      // returns.
      TastlyDatabase.instance.k();
    } finally {
      TastlyDatabase.instance.f();
    }
    return Resource.success(apiResponse);
  }
}
