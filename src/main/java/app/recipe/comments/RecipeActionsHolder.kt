/*
 * Binds the action row of a recipe. Its add-to-shop button collapses the RecipeFragment's bottom
 * sheet, and its button_glovo link is shown only when the country stored in AppPreferences has a
 * glovo entry. bind hands that entry to the click handler through the button's view tag.
 */
package app.recipe.comments

import android.view.View
import app.core2.AppPreferences as PrefManager
import app.model.Country
import app.model.Recipe.RecipeDetail
import app.home.widget.base.BindingViewHolder
import app.recipedetail.RecipeFragment
import com.coke.tastly.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.core.AppUtils

class RecipeActionsHolder(view: View, private val ingredientsFragment: RecipeFragment) :
    BindingViewHolder<RecipeDetail>(view), View.OnClickListener {
    init {
        view.findViewById<View>(R.id.add_to_shop).setOnClickListener(this)
        view.findViewById<View>(R.id.button_glovo).setOnClickListener(this)
    }

    override fun bind(item: RecipeDetail) {
        val country: Country =
            PrefManager.getInstance().country
        // With no glovo entry the button is GONE, so it takes no clicks and onClick never reads an
        // unset tag.
        if (country.glovo == null) {
            view.findViewById<View>(R.id.button_glovo).visibility =
                View.GONE
        } else {
            view.findViewById<View>(R.id.button_glovo).visibility =
                View.VISIBLE
            view.findViewById<View>(R.id.button_glovo).tag =
                country.glovo
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.add_to_shop -> {
                val bottomSheetBehavior = ingredientsFragment.bottomSheet
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }

            R.id.button_glovo -> {
                // The tag set in bind is cast back to Country.Glovo to get the url to open.
                AppUtils.openUrl(
                    v.context,
                    (v.tag as Country.Glovo).url
                )
            }
        }
    }
}
