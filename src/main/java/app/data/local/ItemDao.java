/*
 * Declares the recipe data operations as abstract methods: loading by ids, bulk inserts of recipes
 * and their parts, and clears. updateFeatured is the only method with a body. It downcasts this to
 * RecipeDaoImpl and uses that class's db, favoriteReplaceAdapter and resetFavoriteQuery, so it
 * works only on a RecipeDaoImpl; any other subclass gets a ClassCastException.
 */
package app.data.local;

import androidx.lifecycle.LiveData;

import app.model.Author;
import app.model.IdCount;
import app.model.Ingredient;
import app.model.Recipe;
import app.model.RecipeHowTo;
import app.model.StepTimer;
import app.model.UserRecipeFavorite;

import java.util.List;

public abstract class ItemDao {

    public abstract LiveData<List<Recipe>> loadByIds(List<Integer> ids);

    public abstract void insertIds(List<Integer> ids);

    public abstract void updateIds(List<Integer> ids);

    public abstract void deleteIds(List<Integer> ids);

    public abstract void removeIds(List<Integer> ids);

    public abstract void insertRecipeTags(List<? extends IdCount> tags);

    public abstract void insertRecipeIngredients(List<? extends Ingredient> ingredients);

    public abstract void insertSteps(List<StepTimer> steps);

    public abstract void insertAuthors(List<Author> authors);

    public abstract void insertRecipeHowTos(List<RecipeHowTo> howTos);

    public abstract void insertRecipes(List<Recipe> recipes);

    public void updateFeatured(int recipeId, boolean isFeatured) {
        // True writes a UserRecipeFavorite(recipeId, true) through the replace adapter. False runs
        // resetFavoriteQuery with recipeId bound to its first placeholder.
        if (isFeatured) {
            UserRecipeFavorite favorite = new UserRecipeFavorite(recipeId, true);
            RecipeDaoImpl recipeDao = (RecipeDaoImpl) this;
            recipeDao.db.b();
            recipeDao.db.c();
            try {
                recipeDao.favoriteReplaceAdapter.f(favorite);
                recipeDao.db.k();
            } finally {
                recipeDao.db.f();
            }
        } else {
            RecipeDaoImpl recipeDao = (RecipeDaoImpl) this;
            recipeDao.db.b();
            // The statement is taken before c(). recipeId is bound at index 1, so the query must
            // have exactly that placeholder.
            e.v.a.f.f_2 statement = recipeDao.resetFavoriteQuery.a();
            statement.b.bindLong(1, recipeId);
            recipeDao.db.c();
            try {
                statement.j();
                recipeDao.db.k();
            } finally {
                // The statement is released in finally after f(), so it is handed back even when
                // j() throws.
                recipeDao.db.f();
                // release the shared statement
                recipeDao.resetFavoriteQuery.c(statement);
            }
        }
    }

    public abstract void clearAll();

    public abstract void clearAllRecipes();
}
