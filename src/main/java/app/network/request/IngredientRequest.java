/*
 * Builds a POST to the ingredient endpoint that asks only for ingredients updated at or after the
 * latest update date the local ingredient DAO reports. It then parses the reply into FoodItem
 * objects and splits them by their deleted flag. Deleted items go to deleteIngredients, and the
 * rest go to removeIngredients and then insertAll, all between the database's c() and f() calls.
 * On failure, the error Resource carries the cached data in place of a network result.
 */
package app.network.request;

import app.model.FoodItem;
import app.repository.Resource;
import app.data.local.IngredientDaoImpl;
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

public final class IngredientRequest extends ApiRequest<List<FoodItem>> {

  public IngredientRequest() {

    IngredientDaoImpl ingredientDao = (IngredientDaoImpl) TastlyDatabase.instance.ingredientDao();
    // The date is read once, when the request is built, so rows stored after construction do not
    // change this request's filter.
    Date maxUpdatedDate = ingredientDao.getLastUpdateDate();

    JSONObject body = new JSONObject();
    JSONObject where = new JSONObject();
    JSONObject and = new JSONObject();
    JSONObject gte = new JSONObject();
    try {
      // The nested objects give where, then $and, then updated_at, then $gte holding the date in
      // the application's date-time format.
      gte.put("$gte", TastlyApplication.dateTimeFormat.format(maxUpdatedDate));
      and.put("updated_at", gte);
      where.put("$and", and);
      body.put("where", where);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    Request.Builder rb = new Request.Builder().url("https://api.recipe-app.example/alpha/v2/ingredient");
    rb.method("POST", RequestBody.create(jsonMediaType, body.toString()));
    requestBuilder = rb;
  }

  @Override
  public Resource<List<FoodItem>> handleFailure(
      Response res, String message, Exception e) {
    // Nothing is delivered here, unlike the login and profile requests; the caller gets an error
    // Resource holding whatever getCachedData() returns.
    return Resource.error(e, message, getCachedData());
  }

  @Override
  public Resource<List<FoodItem>> parseResponse(Response res)
      throws IOException, JSONException, ParseException {
    String resBody = res.body().string();
    JSONObject resObject = new JSONObject(resBody);
    final JSONArray data = resObject.getJSONArray("data");

    final List<FoodItem> foodItems = new ArrayList<>(data.length());
    final List<FoodItem> deletedFoodItems = new ArrayList<>(data.length());
    for (int i = 0; i < data.length(); i++) {
      FoodItem foodItem = new FoodItem(data.getJSONObject(i));
      if (foodItem.deleted) {
        deletedFoodItems.add(foodItem);
      } else {
        foodItems.add(foodItem);
      }
    }

    // f() sits in finally so it runs even when a DAO call throws; k() is reached only after all
    // three writes return.
    TastlyDatabase.instance.c();
    try {
      TastlyDatabase.instance.ingredientDao().deleteIngredients(deletedFoodItems);
      TastlyDatabase.instance.ingredientDao().removeIngredients(foodItems);
      // The non-deleted list goes to removeIngredients before insertAll, so the same items pass
      // through both calls in that order.
      TastlyDatabase.instance.ingredientDao().insertAll(foodItems);
      TastlyDatabase.instance.k();
    } finally {
      TastlyDatabase.instance.f();
    }

    // Only non-deleted items are returned; the deleted ones are written to the DAO but not
    // reported to the caller.
    return Resource.success(foodItems);
  }
}
