/*
 * Writes a recipe with its author, steps, ingredients and a tag in one transaction on a background
 * thread. It reads the recipe back through RecipeDetailLoader, observed as LiveData, and checks
 * the fields, child lists and author. Tags are checked with a raw SQL query on recipe_tags. The
 * onBackground and awaitValues helpers come from TastlyDatabaseTest.
 */
package app.data.local;

import static app.data.local.TastlyDatabaseTest.awaitValues;
import static app.data.local.TastlyDatabaseTest.onBackground;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.Author;
import app.model.IdCount;
import app.model.Ingredient;
import app.model.Recipe;
import app.model.StepTimer;
import co.selrovio.tastly.repository.database.TastlyDatabase;

/** A recipe saved as RecipeRequest saves it and read back as the recipe screen reads it (RecipeResource.loadFromDb). */
@RunWith(RobolectricTestRunner.class)
public class RecipeStorageTest {

    @Test
    public void recipeWithStepsIngredientsAndTagsReadBack() throws Exception {
        TastlyDatabase db = TastlyDatabase.instance;
        RecipeDaoImpl dao = db.recipeDao();
        // Recipe id 12 and author id 4 tie the rows together. Steps, ingredients and the tag all
        // carry 12, and the author row is inserted with id 4, which read.authorId must return.
        Recipe.RecipeDetail recipe = new Recipe.RecipeDetail(12, 4, "Plum cake", "https://img/12.jpg", null, 3, 2, 6, 450,
                55, "oven", "Soft cake", true, false, 1.5, new Date(1000L), new Date(2000L), "plum cake", false, 1);
        recipe.steps = Arrays.asList(new StepTimer("s1", 12, "Mix", 0, null), new StepTimer("s2", 12, "Bake", 2400, null));
        recipe.ingredients = Arrays.asList(new Ingredient.IngredientWithSteps(12, 501, 250.0, 90.0, "g"),
                new Ingredient.IngredientWithSteps(12, 502, 3.0, 70.0, "piece"));
        recipe.tags = Collections.singletonList(new IdCount.IdCountItem(70, 12));
        // Runs on the shared background thread because Room rejects these calls on the main
        // thread. If setTransactionSuccessful is not reached, endTransaction in finally rolls the
        // inserts back as one unit.
        onBackground(() -> {
            db.beginTransaction();
            try {
                dao.insertAuthors(Collections.singletonList(new Author(4, "Ana", "Kos", null, "ana@tastly", null)));
                dao.insertRecipes(Collections.singletonList(recipe));
                dao.insertSteps(recipe.steps);
                dao.insertRecipeIngredients(new ArrayList<>(recipe.ingredients));
                dao.insertRecipeTags(new ArrayList<>(recipe.tags));
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return null;
        });

        e.u.k_2 query = e.u.k_2.l("SELECT * FROM recipes WHERE recipes.id = ?", 1);
        query.p(1, 12);
        List<Object> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, and each delivered value is appended to seen
        // for awaitValues to collect.
        dao.db.e_4.b(new String[]{"steps", "authors", "ingredients", "recipe_ingredients", "recipe_how_tos", "recipes"}, false,
                new RecipeDetailLoader(dao, query)).observeForever(seen::add);
        // The first delivered value is cast to RecipeDetail; the later check on
        // getFirstMedia().firstName expects the author row inserted above.
        Recipe.RecipeDetail read = (Recipe.RecipeDetail) awaitValues(seen, 1).get(0);

        assertEquals("Plum cake", read.title);
        assertEquals(Integer.valueOf(4), read.authorId);
        assertEquals(Boolean.TRUE, read.liked);
        assertEquals(1.5, read.rating, 0);
        assertEquals("Ana", read.getFirstMedia().firstName);
        // Steps must come back in insertion order, "Mix" then "Bake", and Bake keeps its 2400
        // seconds.
        assertEquals(Arrays.asList("Mix", "Bake"), Arrays.asList(read.steps.get(0).description, read.steps.get(1).description));
        assertEquals(2400, read.steps.get(1).durationSeconds);
        assertEquals(2, read.ingredients.size());
        assertEquals(250.0, read.ingredients.get(0).quantity, 0);
        assertEquals("piece", read.ingredients.get(1).unit);
        List<Integer> tagged = new ArrayList<>();
        // try-with-resources closes the cursor. Every tag id stored for recipe 12 is collected,
        // and the list must be exactly [70].
        try (android.database.Cursor c = db.query("SELECT tag_id FROM recipe_tags WHERE recipe_id = 12", null)) {
            while (c.moveToNext()) tagged.add(c.getInt(0));
        }
        assertEquals(Collections.singletonList(70), tagged);
    }
}
