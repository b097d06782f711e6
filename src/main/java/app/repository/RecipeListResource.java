package app.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.model.Recipe;
import app.network.request.ApiRequest;
import app.network.request.RecipesByIdsRequest;

import co.selrovio.tastly.repository.database.TastlyDatabase;

import java.util.List;

/**
 * Network-bound resource for the recipes with the given ids. It loads them through the recipe
 * DAO's loadByIds and requests them with RecipesByIdsRequest. It decides whether to fetch by
 * comparing how many recipes came back with how many ids were asked for.
 */
public final class RecipeListResource extends NetworkBoundResource {
    /**
     * The same list is passed to both the database load and the network request.
     */
    public final List<Integer> recipeIds;

    public RecipeListResource(List<Integer> recipeIds) {
        this.recipeIds = recipeIds;

    }

    @Override
    public ApiRequest<List<Recipe>> createCall() {
        return new RecipesByIdsRequest(recipeIds);
    }

    @Override
    public LiveData<List<Recipe>> loadFromDb() {
        return TastlyDatabase.instance.recipeDao().loadByIds(recipeIds);
    }

    @Override
    public void saveCallResult(@NonNull Object rawItem) {
        var items = (List<Recipe>) rawItem;
    }

    @Override
    public boolean shouldFetch(@Nullable Object rawData) {
        // Fetches when nothing loaded or the counts differ. For example, ids [3, 5, 7] with two
        // cached recipes gives 2 != 3, so it fetches; with three cached recipes it does not.
        var tierData = (List<Recipe>) rawData;

        // Fetch if all data is not loaded
        return tierData == null || tierData.size() != recipeIds.size();
    }
}
