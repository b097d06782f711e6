/*
 * Supplies food items through the NetworkBoundResource template. It observes all items from the
 * ingredient DAO, requests fresh ones with an IngredientRequest, and saves them by passing the
 * same list to insertAll and then updateAll. Only the first shouldFetch call on an instance
 * returns true, because nothing here resets firstLoad.
 */
package app.repository;

import androidx.lifecycle.LiveData;

import app.model.FoodItem;

import app.network.request.ApiRequest;
import app.network.request.IngredientRequest;

import co.selrovio.tastly.repository.database.TastlyDatabase;

import java.util.List;

public final class ChainResource extends NetworkBoundResource<List<FoodItem>> {
    public boolean firstLoad = true;

    @Override
    public ApiRequest<List<FoodItem>> createCall() {
        return new IngredientRequest();
    }

    @Override
    public boolean shouldFetch(List<FoodItem> foodItems) {
        if (firstLoad) {
            this.firstLoad = false;
            return true;
        }
        return false;
    }

    @Override
    public void saveCallResult(List<FoodItem> items) {
        TastlyDatabase.instance.ingredientDao().insertAll(items);
        TastlyDatabase.instance.ingredientDao().updateAll(items);
    }

    @Override
    public LiveData<List<FoodItem>> loadFromDb() {
        return TastlyDatabase.instance.ingredientDao().observeAll();
    }
}
