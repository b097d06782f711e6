/*
 * Shows a bell icon for a recipe's comment subscription and toggles it on click. The plain bell is
 * shown when isFavorite is true, and the crossed bell otherwise.
 */
package app.recipe.comments

import android.view.View
import android.widget.ImageButton
import app.core.ViewIds
import app.home.widget.base.BindingViewHolder
import app.model.Recipe
import app.recipedetail.RecipeDetailAdapter
import com.coke.tastly.R

class SubscribeButtonHolder(
    view: View,
    private val detailFragment: RecipeDetailAdapter
) : BindingViewHolder<Recipe.RecipeDetail>(view), View.OnClickListener {

    init {
        (findView<View>(ViewIds.icon_comments_subscription) as ImageButton).setOnClickListener(this)
    }

    override fun bindItem(item: Recipe.RecipeDetail) {
        (findView<View>(ViewIds.icon_comments_subscription) as ImageButton).setImageResource(
            if (item.isFavorite()) R.drawable.ic_icon_bell else R.drawable.ic_icon_bell_crossed
        )
    }

    override fun onClick(view: View?) {
        // Uses the adapter's recipe rather than the bound item, and `!!` throws if that recipe is
        // null.
        detailFragment.setNotificationSubscribed(!detailFragment.recipe!!.isFavorite())
    }
}
