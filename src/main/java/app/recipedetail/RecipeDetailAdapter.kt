/*
 * Lays out one recipe as a single RecyclerView list: a header, a servings row, ingredients, an
 * actions footer, an optional how-to row, a preparation header, numbered steps, a comment header,
 * comments and a comment composer. The row count and each row's type come from recipe and comments
 * through the position helpers at the bottom, so getItemCount, getItemViewType and
 * onBindViewHolder must use the same offsets. onCreateViewHolder turns each type number into a
 * holder inflated with the host fragment's inflater. onBindViewHolder casts the holder back by its
 * type and passes it the recipe or the list element at the computed index.
 * setNotificationSubscribed stores a per-recipe flag, changes the matching messaging topic and
 * redraws the comment header row.
 */
package app.recipedetail

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds
import app.core2.AppPreferences
import app.home.widget.base.BindingViewHolder
import app.model.Comment
import app.model.Recipe.RecipeDetail
import app.recipe.comments.CommentComposerHolder
import app.recipe.comments.CommentHolder
import app.recipe.comments.IngredientHolder
import app.recipe.comments.RecipeActionsHolder
import app.recipe.comments.RecipeDetailViewHolder
import app.recipe.comments.ServingsHolder
import app.recipe.comments.StepHolder
import app.recipe.comments.SubscribeButtonHolder
import app.recipe.comments.UtensilsHolder

import co.selrovio.tastly.ui.recipe_new.viewholders.RecipeItemHowToVH

import com.coke.tastly.R
import com.google.firebase.messaging.FirebaseMessaging

class RecipeDetailAdapter(val host: RecipeFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null gives an empty list: getItemCount returns 0 and no row is bound. Assigning it does not
     * notify the adapter, so the caller has to.
     */
    var recipe: RecipeDetail? = null

    override fun getItemCount(): Int {
        var size = 0
        recipe?.let {
            // Six fixed rows (header, servings, ingredient footer, preparation header, comment
            // header, composer) plus one row per ingredient and at most one how-to row. Example: 2
            // ingredients, 1 video, 3 steps and 2 comments give 6+2+1+3+2 = 14.
            size = 6 + (it.ingredients?.size ?: 0) + (it.howToVideos.firstOrNull()?.let { 1 } ?: 0)
            it.steps?.let {
                size += it.size
            }
            comments?.let {
                size += it.size
            }
        }
        return size
    }

    var servings = 0

    // Rows in order: header, ingredient header, ingredients, ingredient footer, optional how-to,
    // preparation header, steps, comment header, comments, comments footer.
    override fun getItemViewType(position: Int): Int {
        // Branches are tested top to bottom, so a later range can overlap an earlier exact match.
        // In the 14-row example: 0 header, 1 servings, 2–3 ingredients, 4 footer, 5 how-to, 6
        // preparation header, 7–9 steps, 10 comment header, 11–12 comments, 13 composer.
        return when (position) {
            0 -> 0
            1 -> 1
            in 1..(getIngredientsEndPoint()) -> {
                if (ingredientCount != 0) 2 else 1
            }
            getIngredientsEndPoint() + 1 -> 3
            // This preparation-header match must stay above the how-to range below, because that
            // range ends at the same position, 3+ingredientCount+howToCount. With no video, the
            // range is only this position, so no how-to row appears.
            getIngredientsEndPoint() + 1 + 1 + howToCount -> 5
            in 3 + ingredientCount..3 + ingredientCount + howToCount -> 4
            in (getPreparationStartPoint())..(getPreparationStartPoint() + stepCount) -> {
                // The position getPreparationStartPoint was already matched as type 5, so steps
                // take the next stepCount positions.
                if (stepCount != 0) 6 else 5
            }
            getPreparationStartPoint() + stepCount + 1 -> {
                7
            }
            in (getCommentStartPoint())..(getCommentStartPoint() + (comments?.size ?: 0)) -> {
                // The comment header position was matched above as 7, which leaves commentStart+1
                // through commentStart+size for comments.
                if ((comments?.size ?: 0) != 0) 8 else 7
            }
            (getCommentStartPoint() + (comments?.size ?: 0) + 1) -> 9
            else -> 10
        }
    }

    /**
     * Each type number maps to one holder class. Type 10 and any unknown type fall back to a
     * servings holder, which matches the type-10 bind branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> RecipeDetailViewHolder(
                host.layoutInflater
                    .inflate(R.layout.recipe_item_header, parent, false), host
            )
            1 -> return ServingsHolder(
                host.layoutInflater
                    .inflate(R.layout.recipe_item_ingredient_header, parent, false),
                this,
                host
            )
            2 -> return IngredientHolder(
                host.layoutInflater
                    .inflate(R.layout.recipe_item_ingredient, parent, false), this
            )
            3 -> return RecipeActionsHolder(
                host.layoutInflater
                    .inflate(R.layout.recipe_item_igredient_footer, parent, false), host
            )

            4 -> return RecipeItemHowToVH(
                host.layoutInflater
                    .inflate(R.layout.recipe_item_how_to, parent, false), host
            )

            5 -> return UtensilsHolder(
                host.layoutInflater
                    .inflate(R.layout.recipe_item_preparation_header, parent, false)
            )
            6 -> return StepHolder(
                host.layoutInflater
                    .inflate(R.layout.recipe_item_preparation, parent, false)
            )
            7 -> return SubscribeButtonHolder(
                host.layoutInflater
                    .inflate(R.layout.recipe_item_comment_header, parent, false), this
            )
            8 -> return CommentHolder(
                host.layoutInflater
                    .inflate(R.layout.recipe_item_comment, parent, false), host
            )
            9 -> return CommentComposerHolder(
                host.layoutInflater
                    .inflate(R.layout.recipe_item_comments_footer, parent, false), host
            )
            else -> return ServingsHolder(
                host.layoutInflater
                    .inflate(R.layout.recipe_item_ingredient_header, parent, false),
                this,
                host
            )

        }
    }

    /**
     * Every holder created above must extend BindingViewHolder, or this cast throws when a row is
     * recycled.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as BindingViewHolder<*>).onUnbind()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                (holder as RecipeDetailViewHolder).bind(recipe!!)
            }
            1 -> {
                (holder as ServingsHolder).bind(recipe!!)
            }
            // Ingredients start at position 2, so position 2 binds ingredients[0].
            2 -> {
                (holder as IngredientHolder).bind(
                    recipe!!.ingredients!![(position - 1) - 1]
                )
            }
            3 -> {
                (holder as RecipeActionsHolder).bind(recipe!!)
            }
            4 -> {
                (holder as RecipeItemHowToVH).bind(recipe!!)
            }
            5 -> {
                (holder as UtensilsHolder).bind(recipe!!)
            }
            6 -> {
                // Steps start one past the preparation header. With that header at 6, position 7
                // binds steps[0] and shows the number 1.
                val index = position - getPreparationStartPoint() - 1
                val number = position - getPreparationStartPoint()
                (holder as StepHolder)
                    .bind(
                        recipe!!.steps!![index]
                    )
                (holder.findCachedView(ViewIds.number_of_preparation) as TextView).text =
                    number.toString()
            }
            7 -> {
                (holder as SubscribeButtonHolder).bind(recipe!!)
            }
            // Comments start one past the comment header. With the header at 10, position 11 binds
            // comments[0].
            8 -> {
                (holder as CommentHolder).bind(comments!![position - getCommentStartPoint() - 1])
            }
            9 -> {
                (holder as CommentComposerHolder).bind(recipe!!)
            }
            10 -> {
                (holder as ServingsHolder).bind(recipe!!)
            }

        }

    }

    /**
     * Equals the preparation header position plus stepCount plus one, which is the comment header
     * row with the subscribe button.
     */
    fun getCommentStartPoint(): Int = 4 + ingredientCount + stepCount + howToCount

    /**
     * At most 1, because only the first how-to video gets a row, however long the list is.
     */
    val howToCount: Int get() = recipe?.howToVideos?.firstOrNull()?.let { 1 } ?: 0
    /**
     * Position of the last ingredient. With no ingredients it is 1, the servings row.
     */
    fun getIngredientsEndPoint(): Int = 1 + ingredientCount

    val ingredientCount: Int get() = recipe?.ingredients?.size ?: 0
    val stepCount: Int get() = recipe?.steps?.size ?: 0

    /**
     * Header, servings and ingredient footer take three rows, and the ingredient and how-to rows
     * push the header further down.
     */
    fun getPreparationStartPoint(): Int = 3 + ingredientCount + howToCount
    /**
     * Read together with recipe. Like recipe, replacing it does not notify the adapter, and null
     * counts as zero comments.
     */
    var comments: List<Comment>? = null

    /**
     * Stores the choice under recipe_<id> with apply, which writes asynchronously, and subscribes
     * to or unsubscribes from the Firebase Cloud Messaging topic of the same name. Nothing is
     * stored when recipe is null.
     */
    fun setNotificationSubscribed(value: Boolean) {
        if (value) {
            recipe?.let {
                AppPreferences.instance.prefs
                    .edit()
                    .putBoolean("recipe_${it.recipeId}", true).apply()
                FirebaseMessaging.getInstance().subscribeToTopic("recipe_${it.recipeId}")
            }
        } else {
            recipe?.let {
                AppPreferences.instance.prefs
                    .edit()
                    .putBoolean("recipe_${it.recipeId}", false).apply()
                FirebaseMessaging.getInstance().unsubscribeFromTopic("recipe_${it.recipeId}")
            }
        }

        // Rebinds the comment header row so its subscribe button can show the new value. This runs
        // even when recipe is null.
        notifyItemChanged(getCommentStartPoint())
    }
}
