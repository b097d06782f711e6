/*
 * Shows favorite recipes as cards through a ListAdapter whose diffing uses
 * DiffCallbacks.ITEM_CALLBACK. onCreateViewHolder inflates item_favourites and passes the fragment
 * to each FavoriteViewHolder. onBindViewHolder hands the item at that position to bind, which
 * stores it and fills the card. Clicks on the bookmark button or the card read that stored recipe,
 * so bind must run before a click is handled.
 */
package app.favorites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import app.home.widget.base.BindingViewHolder
import app.model.DiffCallbacks
import app.model.Recipe
import app.network.request.RecipeFavoriteRequest
import app.core.AppUtils
import co.selrovio.tastly.HomeActivity
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The fragment is only passed on to each holder, which uses its activity to open the recipe
 * details.
 */
class FavoritesAdapter(private val fragment: Fragment) : ListAdapter<Recipe, FavoritesAdapter.FavoriteViewHolder>(DiffCallbacks.ITEM_CALLBACK) {

    class FavoriteViewHolder(view: View, private val fragment: Fragment) : BindingViewHolder<Recipe>(view), View.OnClickListener {

        /**
         * Listeners are attached once per holder rather than on each bind, so a recycled holder
         * only needs recipe replaced.
         */
        init {
            itemView.findViewById<ImageButton>(R.id.image_bookmark).setOnClickListener(this)
            itemView.findViewById<CardView>(R.id.card_item).setOnClickListener(this)
        }

        /**
         * Set by bind and read by onClick; a click before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        lateinit var recipe: Recipe

        override fun bind(item: Recipe) {
            recipe = item

            // The difficulty decides how many hats show the solid icon: for 2, the first two get
            // ic_group_3 and the third gets the transparent variant.
            when (item.difficulty) {
                1 -> {
                    itemView.findViewById<ImageView>(R.id.image_first_hat).setImageResource(R.drawable.ic_group_3)
                    itemView.findViewById<ImageView>(R.id.image_second_hat).setImageResource(R.drawable.ic_group_3_transparent)
                    itemView.findViewById<ImageView>(R.id.image_third_hat).setImageResource(R.drawable.ic_group_3_transparent)
                }
                2 -> {
                    itemView.findViewById<ImageView>(R.id.image_first_hat).setImageResource(R.drawable.ic_group_3)
                    itemView.findViewById<ImageView>(R.id.image_second_hat).setImageResource(R.drawable.ic_group_3)
                    itemView.findViewById<ImageView>(R.id.image_third_hat).setImageResource(R.drawable.ic_group_3_transparent)
                }
                3 -> {
                    itemView.findViewById<ImageView>(R.id.image_first_hat).setImageResource(R.drawable.ic_group_3)
                    itemView.findViewById<ImageView>(R.id.image_second_hat).setImageResource(R.drawable.ic_group_3)
                    itemView.findViewById<ImageView>(R.id.image_third_hat).setImageResource(R.drawable.ic_group_3)
                }
            }

            itemView.findViewById<SimpleDraweeView>(R.id.image_background).setImageURI(item.imageUrl)

            // preparationTime is both the plural quantity and the format argument, so the minutes
            // form is chosen for that count and the number is filled in.
            itemView.findViewById<TextView>(R.id.text_minutes).text = itemView.resources.getQuantityString(R.plurals.minutes, item.preparationTime, item.preparationTime)
            itemView.findViewById<TextView>(R.id.text_title).text = item.title
            itemView.findViewById<TextView>(R.id.text_likes).text = item.likes.toString()
        }

        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.image_bookmark -> {
                    // The current liked flag, or false when it is null, is passed with the id, and
                    // the request is then built from the same recipe; a null recipeId makes !!
                    // throw.
                    AppUtils.setFavourite(recipe.recipeId!!, recipe.liked ?: false)
                    RecipeFavoriteRequest(recipe).fetchData(false)
                }

                // The cast requires the hosting activity to be a HomeActivity, otherwise it throws
                // ClassCastException.
                R.id.card_item -> {
                    (fragment.requireActivity() as HomeActivity).openRecipeDetail(recipe.recipeId!!)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        return FavoriteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_favourites, parent, false), fragment)
    }
}
