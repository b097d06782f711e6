/*
 * Binds one ingredient row of the recipe detail list. It shows the name of the ingredient's first
 * step and its amount rescaled to the servings currently held by the shared RecipeDetailAdapter,
 * so binding the row again after servings change refreshes the amount.
 */
package app.recipe.comments

import android.view.View
import android.widget.TextView
import app.model.Ingredient
import app.home.widget.base.BindingViewHolder
import app.recipedetail.RecipeDetailAdapter
import com.coke.tastly.R
import java.text.DecimalFormat

class IngredientHolder(view: View, recipeAdapter: RecipeDetailAdapter) : BindingViewHolder<Ingredient.IngredientWithSteps>(view),
    View.OnClickListener {
    private lateinit var ingredient: Ingredient.IngredientWithSteps
    private val recipeAdapter: RecipeDetailAdapter
    private val amountFormat: DecimalFormat

    init {
        this.recipeAdapter = recipeAdapter
        // Pattern #.## keeps at most two decimals and drops trailing zeros, so 375.0 prints as 375
        // and 0.3333 as 0.33.
        this.amountFormat = DecimalFormat("#.##")
    }

    override fun bind(item: Ingredient.IngredientWithSteps) {
        this.ingredient = item
        view.findViewById<TextView?>(R.id.ingredient_title)!!.text =
            ingredient.firstStep?.name
        // amount scaled from the recipe's serving size to the chosen number of persons
        val amountString = if (ingredient.quantity > 0)
             // Example: servingSize 4, servings 6 and quantity 250 give 6 / 4 * 250 = 375, shown
             // as 375 plus the unit label; a quantity of zero or less leaves the text empty.
             amountFormat
            .format(
                (recipeAdapter.servings).toDouble()
                        / (recipeAdapter.recipe!!.servingSize).toDouble()
                        * (ingredient.quantity)
            ) + " " + ingredient.getUnitLabel(
            view.context
        ) else ""
        view.findViewById<TextView?>(R.id.text_ingredient_amount)!!.text =
            amountString
    }

    override fun onClick(v: View?) {
    }
}
