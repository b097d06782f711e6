/*
 * Shows a titled, horizontally scrolling strip of recipe cards on the home screen, configured from
 * JSON through FilteredWidget. The widget holds a single WidgetItem whose data is null until
 * onResource swaps in a new item carrying the loaded recipes and asks the activity to refresh its
 * widgets. The outer view holder sets up one horizontal RecyclerView and adapter, and each bind
 * pushes the item's recipe list into that adapter. Each card fills in its image, title, likes,
 * time and difficulty, and observes the repository's shared like list to pick the like icon. Cards
 * stop observing when they are recycled or unbound.
 */
package app.dalravio

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.core2.AppConstants
import app.home.widget.base.BindingViewHolder
import app.home.widget.base.FilteredWidget
import app.home.widget.base.ItemViewHolder
import app.home.widget.base.WidgetItem
import app.model.DiffCallbacks
import app.model.Recipe
import app.model.UserRecipeLike
import app.repository.RecipeRepository as Repository
import app.repository.Resource
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.TastlyApplication
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import org.json.JSONObject

class RecipeHorizontalListWidget(json: JSONObject) : FilteredWidget(json) {

    /**
     * Gives the widget one slot before any data arrives; the null data makes bind skip submitting
     * a list.
     */
    init {
        items = listOf(
            WidgetItem(
                this,
                R.layout.item_horizontal_recipe_list,
                dataIds,
                null
            )
        )
    }

    /**
     * Swaps in a new one-item list rather than changing the old one. A null resource or null data
     * gives an item with null data, which bind ignores. If the activity reference is null or
     * cleared, no refresh is requested.
     */
    override fun onResource(resource: Resource<List<Recipe>>?) {
        items = listOf(
            WidgetItem(
                this,
                R.layout.item_horizontal_recipe_list,
                dataIds,
                resource?.data
            )
        )
        activity?.get()?.refreshWidgets()
    }

    class RecipeHorizontalListViewHolder(private val fragment: Fragment, view: View) : ItemViewHolder(view) {

        /**
         * Runs once per holder, so the same adapter instance is kept and bind can cast and reuse
         * it.
         */
        init {
            itemView.findViewById<RecyclerView>(ViewIds.list_horizontal).setHasFixedSize(true)
            itemView.findViewById<RecyclerView>(ViewIds.list_horizontal).layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(ViewIds.list_horizontal).adapter = HorizontalAdapter()
        }

        override fun <T : WidgetItem<*>> bind(item: T) {
            itemView.findViewById<TextView>(ViewIds.text_name).text = item.widget.title
            // With null data only the title updates, and the adapter keeps whatever list it showed
            // before.
            if (item.data != null) {
                val adapter = itemView.findViewById<RecyclerView>(ViewIds.list_horizontal).adapter as HorizontalAdapter
                // The unchecked cast assumes the item's data is a recipe list; ListAdapter diffs
                // it against the current list with DiffCallbacks.ITEM_CALLBACK.
                adapter.submitList((item.data as List<Recipe>))
            }
        }

        inner class HorizontalAdapter : ListAdapter<Recipe, HorizontalAdapter.RecipeItemViewHolder>(DiffCallbacks.ITEM_CALLBACK) {

            override fun onBindViewHolder(holder: RecipeItemViewHolder, position: Int) {
                val item = getItem(position)
                if (item != null) {
                    holder.bind(item)
                }
            }

            /**
             * Stops like updates reaching a card that has scrolled away, since bind adds the
             * observer again when the holder is reused.
             */
            override fun onViewRecycled(holder: RecipeItemViewHolder) {
                holder.likesData.removeObserver(holder)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeItemViewHolder {
                val view = fragment.layoutInflater.inflate(R.layout.item_horizontal_recipe, parent, false)
                return RecipeItemViewHolder(view)
            }

            inner class RecipeItemViewHolder(view: View) : BindingViewHolder<Recipe>(view), View.OnClickListener, Observer<List<UserRecipeLike>> {

                /**
                 * Every card observes this same repository LiveData of user likes.
                 */
                val likesData = Repository.getInstance().recipeList
                private lateinit var recipe: Recipe

                /**
                 * Width is fixed once per holder; for example, a pageSize of 1000 gives cards 800
                 * wide.
                 */
                init {
                    // Each card takes 80% of the page width
                    view.layoutParams.width = (AppConstants.pageSize * 0.8).toInt()
                    itemView.findViewById<TextView>(ViewIds.text_likes).typeface = TastlyApplication.getIconTypeface()
                    view.setOnClickListener(this)
                }

                override fun onUnbind() {
                    likesData.removeObserver(this)
                }

                /**
                 * Resets the like icon to grey before observing, so a reused card never shows the
                 * previous recipe's state. Observing with an active owner delivers the current
                 * value to onChanged, which then sets the correct icon.
                 */
                override fun bind(recipe: Recipe) {
                    this.recipe = recipe
                    itemView.findViewById<AppCompatImageView>(ViewIds.image_likes).setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.like_icon_grey))
                    likesData.observe(fragment.viewLifecycleOwner, this)
                    val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(recipe.imageUrl))
                    // Decodes the image at the card's own size, using the same 80% width as the
                    // init block and the layout's height.
                    imageRequest.resizeOptions = ResizeOptions((AppConstants.pageSize * 0.8).toInt(), itemView.layoutParams.height)
                    val request = imageRequest.build()
                    // Passing the old controller lets Fresco reuse it for the new request instead
                    // of starting from nothing.
                    val controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(itemView.findViewById<SimpleDraweeView>(ViewIds.image_recipe).controller)
                        .setImageRequest(request).build()
                    itemView.findViewById<SimpleDraweeView>(ViewIds.image_recipe).controller = controller
                    itemView.findViewById<TextView>(ViewIds.text_title).text = recipe.title
                    itemView.findViewById<TextView>(ViewIds.text_likes).text = recipe.likes.toString()
                    itemView.findViewById<TextView>(ViewIds.text_time).text = fragment.getString(R.string.recipe_prepare_time, recipe.preparationTime)
                    // Expects layout_difficulty's first three children to be ImageViews. For
                    // difficulty 2, icons 0 and 1 are filled and icon 2 is transparent; 0 or less
                    // leaves all transparent, and 3 or more fills all three.
                    for (i in 0..2) {
                        (itemView.findViewById<LinearLayout>(ViewIds.layout_difficulty).getChildAt(i) as ImageView).setImageDrawable(
                            if (i < recipe.difficulty) {
                                ResourcesCompat.getDrawable(
                                    fragment.resources,
                                    R.drawable.ic_group_3, fragment.context?.theme
                                )
                            } else ResourcesCompat.getDrawable(
                                fragment.resources,
                                R.drawable.ic_group_3_transparent, fragment.context?.theme
                            )
                        )
                    }
                }

                /**
                 * Needs bind to have set recipe first, and the hosting activity must be a
                 * HomeActivity for the cast.
                 */
                override fun onClick(v: View) {
                    (fragment.requireActivity() as HomeActivity).openRecipe(recipe.recipeId)
                }

                /**
                 * Shows the filled icon when any like matches this recipe's id; a null list or no
                 * match shows grey.
                 */
                override fun onChanged(t: List<UserRecipeLike>?) {
                    val foundLike = t?.firstOrNull { it.recipeId ==  recipe.recipeId}
                    if (foundLike != null) {
                        itemView.findViewById<AppCompatImageView>(ViewIds.image_likes).setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_icon_like))
                    } else {
                        itemView.findViewById<AppCompatImageView>(ViewIds.image_likes).setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.like_icon_grey))
                    }
                }
            }

        }

    }
}
