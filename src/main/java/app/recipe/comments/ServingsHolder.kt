/*
 * Binds the servings counter of the recipe detail list. A plus or minus click changes servings on
 * the shared RecipeDetailAdapter and updates the shown count. It passes the new value to
 * RecipeFragment.updateServingSize, then marks a range of adapter rows changed so they bind again
 * with the new servings.
 */
package app.recipe.comments

import android.view.View
import android.widget.TextView
import app.model.Recipe.RecipeDetail
import app.home.widget.base.BindingViewHolder
import app.recipedetail.RecipeDetailAdapter
import app.recipedetail.RecipeFragment
import com.coke.tastly.R

class ServingsHolder(view: View, recipeAdapter: RecipeDetailAdapter, fragment: RecipeFragment) : BindingViewHolder<RecipeDetail>(view),
    View.OnClickListener {
    private val recipeAdapter: RecipeDetailAdapter
    private val ingredientsFragment: RecipeFragment

    init {
        this.recipeAdapter = recipeAdapter
        this.ingredientsFragment = fragment
        view.findViewById<View>(R.id.image_view_plus).setOnClickListener(this)
        view.findViewById<View>(R.id.image_view_minus).setOnClickListener(this)
    }

    override fun bind(item: RecipeDetail) {
        view.findViewById<TextView?>(R.id.text_view_persons)!!.text =
            (recipeAdapter.servings).toString()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // v can be null, and a null id matches neither branch, so such a click does nothing.
        if (id == R.id.image_view_plus) {
            recipeAdapter.servings = recipeAdapter.servings + 1
            view.findViewById<TextView?>(R.id.text_view_persons)!!.text =
                      (recipeAdapter.servings).toString()
            ingredientsFragment.updateServingSize(
                recipeAdapter.servings.toString()
            )
            val size = recipeAdapter.ingredientCount
            // The range starts at adapter position 2 and spans ingredientCount rows. The null
            // payload asks for a full rebind, so IngredientHolder rows there recompute their
            // amounts from the new servings.
            recipeAdapter.notifyItemRangeChanged(2, (size), null)
        } else if (id == R.id.image_view_minus) {
            // Servings never drop below 1 through this button: at 1 the click returns before
            // anything changes.
            if (recipeAdapter.servings == 1) return
            recipeAdapter.servings = recipeAdapter.servings - 1
            ingredientsFragment.updateServingSize(
                recipeAdapter.servings.toString()
            )
            view.findViewById<TextView?>(R.id.text_view_persons)!!.text = (recipeAdapter.servings).toString()
            val size = recipeAdapter.ingredientCount
            recipeAdapter.notifyItemRangeChanged(2, (size), null)
        }
    }
}
