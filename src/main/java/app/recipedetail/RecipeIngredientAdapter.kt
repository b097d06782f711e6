/*
 * Lists a recipe's ingredients with checkboxes and ends with one form row that copies the checked
 * ones into a shopping list. The set of checked ids lives in the fragment's selectedIngredients,
 * so it outlasts view recycling. updateIngredients seeds that set with every non-header id when it
 * is empty. Each ingredient row reads the set on bind and writes it when toggled, and the form row
 * reads it on click. Amounts are scaled by the servings chosen in the recipe list's adapter
 * divided by the recipe's serving size, and the insert and server push run on the disk executor.
 */
package app.recipedetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.core2.AppExecutors
import app.home.widget.base.BindingViewHolder
import app.model.Ingredient
import app.recipedetail.RecipeDetailAdapter as RecipeAdapter
import app.network.request.PushShoppingListRequest
import co.selrovio.tastly.repository.database.TastlyDatabase
import com.coke.tastly.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.core.AppUtils
import java.text.DecimalFormat

class RecipeIngredientAdapter(private val fragment: RecipeFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until updateIngredients runs; when a header is set, it sits at index 0 of this list.
     */
    var ingredients: MutableList<Ingredient.IngredientWithSteps>? = null

    /**
     * Prepended to the list by updateIngredients and left out of the initial selection; it must be
     * set before that call to appear.
     */
    var headerItem: Ingredient.IngredientWithSteps? = null

    /**
     * Shown as the hint of the name field, and used as the list name when the field is left blank.
     */
    var hintText: String? = null

    // The last row is the form for adding the selection to a shopping list
    override fun getItemCount(): Int {
        // With no ingredients this is 1, so the form row is always present; for example, 4
        // ingredients give 5 rows.
        return 1 + (ingredients?.size ?: 0)
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 is an ingredient row and type 1 is the form; only the final position is the form,
        // so every other position maps straight to an ingredients index.
        return if (position != itemCount - 1) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            val viewHolder = holder as IngredientViewHolder
            // Not null here, because a type-0 position exists only when ingredients holds at least
            // one entry.
            viewHolder.bind(ingredients!![position])
        } else {
            val viewHolder = holder as RecipeIngredientAdapter.AddIngredientViewHolder
            viewHolder.itemView.findViewById<EditText>(ViewIds.edit_recipe_name).apply {
                // Rebinding the form refreshes only its hint and leaves any typed name in place.
                hint = hintText
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != 0) {
            var root = LayoutInflater.from(parent.context).inflate(R.layout.item_ingredient_recipe_add, parent, false)
            return AddIngredientViewHolder(root)
        }
        var root = LayoutInflater.from(parent.context).inflate(R.layout.item_ingredient_recipe, parent, false)
        return IngredientViewHolder(root)
    }

    fun updateIngredients(list: List<Ingredient.IngredientWithSteps>?) {
        // A mutable copy, so inserting the header does not change the caller's list.
        ingredients = list?.toMutableList()
        ingredients?.let {
            headerItem?.let { header -> ingredients?.add(0, header) }
            // Seeding only when the set is empty keeps the user's choices across later reloads;
            // the first load checks everything except the header.
            if (fragment.selectedIngredients.isEmpty()) {
                fragment.selectedIngredients.addAll(it
                        .filter { it != headerItem }
                        .map { it.id })
            }
        }
        // Refreshes the whole list because both the header and the size may change.
        notifyDataSetChanged()
    }

    /**
     * Form row holding the list-name field and the add button; clicking it gathers the checked
     * ingredients and queues their insert.
     */
    inner class AddIngredientViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView), View.OnClickListener {

        init {
            itemView.findViewById<View>(ViewIds.button_add).setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Keeps list order and includes the header only if its id is in the selection; with no
            // ingredients the result is empty.
            val selectedIngredients = ingredients?.filter {
                fragment.selectedIngredients.contains(it.id)
            } ?: listOf()
            // Scale factor: for example, 6 chosen servings on a recipe serving 4 gives 1.5; a
            // missing serving size counts as 1.
            val scale = fragment.requireView()
                    .findViewById<RecyclerView>(ViewIds.recipe_scroll).let {
                        (it.adapter as RecipeAdapter).servings.toDouble() / (fragment.recipeDetails?.servingSize ?: 1)
                    }
            // A blank or whitespace-only entry falls back to the hint text; either way,
            // surrounding spaces are trimmed.
            val recipeName = itemView.findViewById<EditText>(ViewIds.edit_recipe_name).let {
                if (it.text.trim().isNotEmpty()) {
                    it.text.toString()
                } else {
                    it.hint.toString()
                }.trim()
            }
            // The task runs later on the disk executor, so the toast and the hiding below happen
            // before the data is written.
            AppExecutors.getInstance().diskIO.execute(IngredientInsertTask(selectedIngredients, scale, recipeName))
            AppUtils.trackEvent("Recipe Ingredients", "Recipe", "Add ingredients")
            Toast.makeText(v?.context, R.string.ingredients_added, Toast.LENGTH_LONG).show()
            // Hiding the bottom sheet closes the form once the task is queued.
            fragment.bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }

        /**
         * Holds a snapshot of the selection, scale and name, so the background write never touches
         * views.
         */
        inner class IngredientInsertTask(
                private val ingredients: List<Ingredient.IngredientWithSteps>,
                private val quantity: Double,
                private val recipeName: String
        ) : Runnable {

            override fun run() {
                TastlyDatabase.getDb().run {
                    // The add runs inside one transaction: endTransaction commits only if
                    // setTransactionSuccessful was reached, and otherwise the changes roll back.
                    beginTransaction()
                    try {
                        shoppingListDao().addRecipeToList(ingredients, "Recipe", quantity, recipeName)
                        setTransactionSuccessful()
                    } finally {
                        endTransaction()
                    }
                }
                // Read after the transaction ends, so the pushed data includes the new rows; the
                // push runs synchronously on this background thread.
                val allItems = TastlyDatabase.getDb().shoppingListDao().allShoppingListsForUpdate
                PushShoppingListRequest(allItems).fetchSync(true)
            }
        }
    }

    /**
     * Row for one ingredient, showing the name from its first step, the scaled amount and a
     * checkbox tied to the fragment's selection.
     */
    inner class IngredientViewHolder(rootView: View)
        : BindingViewHolder<Ingredient.IngredientWithSteps>(rootView), CompoundButton.OnCheckedChangeListener {

        /**
         * At most two decimals with no trailing zeros: 1.5 stays 1.5 and 0.3333 becomes 0.33.
         */
        private val decimalFormat = DecimalFormat("#.##")

        /**
         * Set on each bind, so the checkbox listener acts on the ingredient currently shown.
         */
        private lateinit var ingredient: Ingredient.IngredientWithSteps

        override fun bind(item: Ingredient.IngredientWithSteps) {
            ingredient = item
            rootView.findViewById<TextView>(ViewIds.text_title).apply {
                text = item.firstStep?.name
            }
            rootView.findViewById<TextView>(ViewIds.text_ingredient_amount).apply {
                // A zero or negative quantity leaves the amount blank.
                text = if (item.quantity > 0) {
                    // For example, 200 for 4 servings viewed at 6 servings gives 6.0 / 4 * 200 =
                    // 300, shown as "300" followed by the unit label.
                    item.quantity.let { quantity ->
                        fragment.requireView()
                                .findViewById<RecyclerView>(ViewIds.recipe_scroll).let {
                                    (it.adapter as RecipeAdapter).servings.toDouble() /
                                            ((it.adapter as RecipeAdapter).recipe?.servingSize ?: 1) * quantity
                                }
                    }.let { "${decimalFormat.format(it)} ${item.getUnitLabel(rootView.context)}" }
                } else ""
            }
            rootView.findViewById<CheckBox>(ViewIds.checkbox).apply {
                // The listener is removed before the state is set, so restoring a recycled row's
                // state does not write into the selection.
                setOnCheckedChangeListener(null)
                isChecked = fragment.selectedIngredients.contains(item.id)
                setOnCheckedChangeListener(this@IngredientViewHolder)
            }
        }

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                // The contains check keeps a single copy of each id in the selection.
                if (!fragment.selectedIngredients.contains(ingredient.id)) {
                    fragment.selectedIngredients.add(ingredient.id)
                }
            } else {
                fragment.selectedIngredients.remove(ingredient.id)
            }
        }

    }

}
