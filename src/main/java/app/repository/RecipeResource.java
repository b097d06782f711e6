package app.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.model.Recipe.RecipeDetail;
import app.data.local.RecipeDaoImpl;
import app.data.local.RecipeDetailLoader;
import app.network.request.ApiRequest;
import app.network.request.RecipeByIdRequest;

import co.selrovio.tastly.repository.database.TastlyDatabase;

import e.u.k_2;

/**
 * Network-bound resource for a single RecipeDetail. loadFromDb runs a one-placeholder query
 * through RecipeDetailLoader, tied to the recipes table and five related tables. createCall
 * returns a RecipeByIdRequest for the same id.
 */
public final class RecipeResource extends NetworkBoundResource {
    public final int recipeId;

    public RecipeResource(int recipeId) {
        this.recipeId = recipeId;
    }

    @Override
    public ApiRequest<RecipeDetail> createCall() {
        return new RecipeByIdRequest(recipeId);
    }

    @Override
    public LiveData<RecipeDetail> loadFromDb() {
        RecipeDaoImpl recipeDao = TastlyDatabase.instance.recipeDao();
        // The second argument, 1, is the placeholder count and matches the single ? in the query.
        k_2 query = k_2.l("SELECT * FROM recipes WHERE recipes.id = ?", 1);
        // Binds recipeId to placeholder index 1, the only one in the query.
        query.p(1, recipeId);
        // Lists the recipe table and five related tables, because RecipeDetailLoader's result
        // draws on them.
        return recipeDao.db.e_4.b(new String[]{"steps", "authors", "ingredients", "recipe_ingredients", "recipe_how_tos",
                "recipes"}, false, new RecipeDetailLoader(recipeDao, query));
    }

    @Override
    public void saveCallResult(@NonNull Object rawItem) {
        var items = (RecipeDetail) rawItem;
    }

    @Override
    public boolean shouldFetch(@Nullable Object rawData) {
        // Only a null detail triggers a fetch, so a recipe already in the database is not fetched
        // again by this check.
        var tierData = (RecipeDetail) rawData;

        // Fetch if the recipe is not loaded
        return tierData == null;
    }
}
