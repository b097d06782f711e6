/*
 * Looks up one ingredient by a name built from the country preference and the fragment's serving
 * size. It wraps that ingredient in an IngredientWithSteps and posts IngredientUiUpdater to the
 * main-thread executor. The updater reaches the fragment and the recipe data through the loader it
 * holds. It sets the wrapper as the list adapter's header and then passes the recipe's ingredients
 * to the adapter.
 */
package app.recipedetail

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.core2.AppExecutors
import app.core2.AppPreferences as PrefManager
import app.model.Ingredient
import app.recipedetail.RecipeIngredientAdapter as IngredientAdapter
import app.model.Recipe
import app.repository.Resource
import co.selrovio.tastly.repository.database.TastlyDatabase
import java.util.Collections

class IngredientLoader(
    val observer: RecipeFragment.RecipeObserver,
    val recipeData: Resource<Recipe.RecipeDetail>?
) : Runnable {
    override fun run() {
        val name =
            PrefManager.getInstance().country.getCokeProductName(observer.fragment.recipeDetails?.servingSize.toString())
        val ingredient = TastlyDatabase.getInstance().ingredientDao().getByName(name)

        // If no ingredient matches the name, run returns here and no UI update is posted.
        val ingredientWithSteps = ingredient?.let {
            val step = Ingredient.IngredientWithSteps(
                0,
                ingredient.id,
                0.0,
                0.0,
                "regular"
            )
            // The found ingredient becomes the wrapper's only step, held in a fixed-size
            // one-element list.
            step.steps = Collections.singletonList(it)

            step
        } ?: return

        AppExecutors.getInstance().mainThread.execute(
            IngredientUiUpdater(
                ingredientWithSteps,
                this
            )
        )
    }

    class IngredientUiUpdater(
        private val ingredient: Ingredient.IngredientWithSteps,
        private val loader: IngredientLoader
    ) : Runnable {
        /**
         * Lifecycle states compare in declaration order, so CREATED or DESTROYED make the check
         * fail and the update is dropped, not retried.
         */
        override fun run() {
            // Only touch the list while the fragment is at least started
            if (loader.observer.fragment.lifecycle.currentState < Lifecycle.State.STARTED) return

            (loader.observer.fragment.requireView()
                .findViewById<RecyclerView>(app.core.ViewIds.ingredient_list).adapter as? IngredientAdapter)?.apply {
                headerItem = ingredient
            }
            (loader.observer.fragment.requireView()
                .findViewById<RecyclerView>(app.core.ViewIds.ingredient_list).adapter as? IngredientAdapter)?.apply {
                // A null recipeData or null data gives a null argument here.
                updateIngredients(loader.recipeData?.data?.ingredients)
            }
        }
    }
}
