/*
 * Fills a recipe detail card from a RecipeDetail and keeps its like and bookmark icons in step
 * with the repository's liked and favourite lists. bind stores the recipe, resets both icons to
 * their inactive look, starts observing both LiveData lists on the fragment's view lifecycle, and
 * fills text, images and ConstraintSet visibilities through the findChildView cache. Every click
 * goes to the single onClick, which branches on the view id. onChanged and favouritesObserver
 * repaint the icons each time a list emits, and onUnbind removes both observers. The lateinit
 * recipe is only assigned in bind, so a click or callback before the first bind throws.
 */
package app.recipe.comments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.core2.AppConstants
import app.core2.AppExecutors
import app.core2.AppRequestManager
import app.core.AppUtils
import app.core2.AppPreferences as PrefManager
import app.home.widget.base.BindingViewHolder
import app.model.Recipe.RecipeDetail
import app.model.UserRecipeFavorite
import app.model.UserRecipeLike
import app.network.request.RecipeFavoriteRequest
import app.network.request.RecipeLikeRequest
import app.repository.RecipeRepository as Repository
import co.selrovio.tastly.HomeActivity
import app.recipedetail.RecipeDetailAdapter as RecipeAdapter
import app.recipedetail.RecipeFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File

/**
 * The holder itself is the Observer for the likes list. The favourites observer is a separate
 * field because Kotlin does not let one class implement Observer twice with different type
 * arguments.
 */
class RecipeDetailViewHolder(view: View, val recipeFragment: RecipeFragment) :
    BindingViewHolder<RecipeDetail>(view),
    View.OnClickListener, Observer<List<UserRecipeLike>> {

    /**
     * Created on the first lookup. A missing id stores null, and null also means "not cached", so
     * a missing view is searched for again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Assigned in bind and read by the click handlers, both observers and RecipeImageTarget, so it
     * always refers to the most recently bound item.
     */
    lateinit var recipe: RecipeDetail

    /**
     * Kept for the holder's whole life so that observe in bind and removeObserver in onUnbind act
     * on the same LiveData instance.
     */
    private val likes: LiveData<List<UserRecipeLike>>
    private val favourites: LiveData<List<UserRecipeFavorite>>
    private val favouritesObserver: Observer<List<UserRecipeFavorite>>


    init {
        likes = Repository.getInstance().getRecipeList()
        // Unwraps the repository result to its data list. A null result or null data reaches
        // favouritesObserver as null, and the observer's safe call treats that as "not a
        // favourite".
        favourites = Transformations.map(
            Repository.getInstance().favoriteRecipes.result,
            { it?.data }
        )
        // The listeners are set once here because the views belong to this holder, not to a bound
        // item. The !! and the hard casts throw if the layout lacks one of these ids or has a
        // different widget type.
        findChildView(ViewIds.view_play_video)!!.setOnClickListener(this)
        (findChildView(ViewIds.button_follow) as Button).setOnClickListener(this)
        (findChildView(ViewIds.button_following) as Button).setOnClickListener(this)
        (findChildView(ViewIds.image_share) as ImageButton).setOnClickListener(this)
        (findChildView(ViewIds.text_likes) as Button).setOnClickListener(this)
        (findChildView(ViewIds.image_view_favourites) as ImageButton).setOnClickListener(this)

        // The match uses the recipe bound at emission time, not at registration. After a rebind,
        // the same observer therefore checks the new recipeId.
        favouritesObserver = Observer {
            val favourite = it?.find { favouriteRecipe ->
                favouriteRecipe.recipeId == recipe.recipeId
            }
            if (favourite != null) {
                (findChildView(ViewIds.image_view_favourites) as ImageButton).setImageResource(R.drawable.ic_icon_bookmark_active)
            } else {
                (findChildView(ViewIds.image_view_favourites) as ImageButton).setImageResource(R.drawable.ic_icon_bookmark_2)
            }
        }
    }

    /**
     * Without this, an unbound or recycled holder would keep repainting its views until the
     * fragment's view lifecycle ends. bind registers both observers again.
     */
    override fun onUnbind() {
        likes.removeObserver(this)
        favourites.removeObserver(favouritesObserver)
    }

    /**
     * A Glide target that receives the decoded share image. Its size comes from the field that
     * creates it, and viewHolder exposes the enclosing holder.
     */
    inner class RecipeImageTarget(width: Int, height: Int) :
        SimpleTarget<Bitmap>(width, height) {
        val viewHolder: RecipeDetailViewHolder get() = this@RecipeDetailViewHolder

        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
            // The context is null once the fragment is detached. In that case the loaded bitmap is
            // dropped and nothing is shared.
            val appContext: Context? = recipeFragment.context
            if (appContext != null) {
                val externalCacheDir: File? = appContext.externalCacheDir
                // The name comes only from the title, so two recipes with the same title map to
                // the same file path.
                val file = File(externalCacheDir, "${recipe.title}.jpg")
                // ShareRecipeTask receives the file, this target and the bitmap, and runs on the
                // diskIO executor instead of the Glide callback thread.
                AppExecutors.getInstance().diskIO.execute(ShareRecipeTask(file, this, bitmap))
            }
        }

        /**
         * Nothing to release, because the target never keeps the bitmap after onResourceReady.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * One target is reused for every share click on this holder. Glide clears an earlier request
     * on the same target when a new one is loaded into it.
     */
    private val imageTarget: RecipeImageTarget = RecipeImageTarget(1920, 1920)

    /**
     * Lazily cached findViewById on rootView. Repeated bind calls reuse the looked-up views
     * instead of searching the tree each time.
     */
    fun findChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = rootView?.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Resets the bookmark and like button to their inactive look first, so a recycled holder never
     * keeps the previous recipe's state. The observers registered below then repaint the icons
     * when they next deliver a list.
     */
    override fun bind(item: RecipeDetail) {
        this.recipe = item
        (findChildView(ViewIds.image_view_favourites) as ImageButton).setImageResource(R.drawable.ic_icon_bookmark_2)
        (findChildView(ViewIds.text_likes) as Button?)?.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.like_icon_grey,
            0,
            0,
            0
        )
        (findChildView(ViewIds.text_likes) as Button).setTextColor(
            ResourcesCompat.getColor(
                recipeFragment.resources,
                R.color.gray2,
                recipeFragment.requireActivity().theme
            )
        )

        // Observing with viewLifecycleOwner stops delivery when the fragment's view is destroyed,
        // even if onUnbind is never called.
        likes.observe(recipeFragment.viewLifecycleOwner, this)
        favourites.observe(recipeFragment.viewLifecycleOwner, favouritesObserver)
        // The decode size is capped at a pageSize square, so a large source image is not decoded
        // at full resolution into the background view.
        val request: ImageRequest =
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(this.recipe.imageUrl))
                .setResizeOptions(ResizeOptions(AppConstants.pageSize, AppConstants.pageSize))
                .build()
        // Passing the old controller lets Fresco reuse it for the new request instead of building
        // a fresh one.
        val controller = Fresco.newDraweeControllerBuilder()
            .setOldController((findChildView(ViewIds.image_view_background) as SimpleDraweeView).controller)
            .setImageRequest(request).build()
        (findChildView(ViewIds.image_view_background) as SimpleDraweeView).controller = controller
        (findChildView(ViewIds.image_profile) as SimpleDraweeView).setImageURI(this.recipe.firstMedia.imageUrl)
        (findChildView(ViewIds.tv_minutes) as TextView).text =
            rootView.resources?.getString(R.string.minutes, this.recipe.preparationTime)
        (findChildView(ViewIds.tv_cal) as TextView).text =
            rootView.resources?.getString(R.string.cal, this.recipe.calories.toInt())
        (findChildView(ViewIds.tv_persons) as TextView).text =
            rootView.resources?.getString(R.string.persons, this.recipe.servingSize)
        (findChildView(ViewIds.recipe_name) as TextView).text = this.recipe.title
        (findChildView(ViewIds.text_name) as TextView).text =
            this.recipe.firstMedia.firstName + " " + this.recipe.firstMedia.lastName
        (findChildView(ViewIds.text_likes) as Button).text =
            (recipeFragment.getString(R.string.n_likes, this.recipe.likes))
        // The visibilities are copied from the current layout, changed, and applied together in
        // one pass.
        val constraintSet = ConstraintSet()
        constraintSet.clone(findChildView(ViewIds.layout_front) as ConstraintLayout)
        // INVISIBLE, not GONE, keeps the play button's space in the layout. isClickable is toggled
        // alongside so the hidden area does not react to taps.
        if (this.recipe.getVideoUrl() != null) {
            constraintSet.setVisibility(R.id.button_play, ConstraintSet.VISIBLE)
            findChildView(ViewIds.view_play_video)!!.isClickable = true
        } else {
            constraintSet.setVisibility(R.id.button_play, ConstraintSet.INVISIBLE)
            findChildView(ViewIds.view_play_video)!!.isClickable = false
        }
        // isAuthor picks which of the two overlapping buttons shows. For example, true shows
        // "following", hides "follow", and makes only the visible one clickable.
        if (this.recipe.firstMedia.isAuthor) {
            constraintSet.setVisibility(R.id.button_following, ConstraintSet.VISIBLE)
            constraintSet.setVisibility(R.id.button_follow, ConstraintSet.INVISIBLE)
            (findChildView(ViewIds.button_following) as Button).isClickable = true
            (findChildView(ViewIds.button_follow) as Button).isClickable = false
        } else {
            constraintSet.setVisibility(R.id.button_following, ConstraintSet.INVISIBLE)
            constraintSet.setVisibility(R.id.button_follow, ConstraintSet.VISIBLE)
            (findChildView(ViewIds.button_following) as Button).isClickable = false
            (findChildView(ViewIds.button_follow) as Button).isClickable = true
        }
        constraintSet.applyTo(findChildView(ViewIds.layout_front) as ConstraintLayout)
        (findChildView(ViewIds.layout_front) as ConstraintLayout).requestLayout()
        // Values 1 to 3 dim the remaining icons to 0.5. For example, 2 leaves the first two icons
        // opaque and the third at half opacity. Any other value leaves the alphas from the
        // previous bind unchanged.
        when (this.recipe.difficulty) {
            1 -> {
                (findChildView(ViewIds.iv_hard_first) as ImageView).alpha = 1.0F
                (findChildView(ViewIds.iv_hard_second) as ImageView).alpha = 0.5F
                (findChildView(ViewIds.iv_hard_third) as ImageView).alpha = 0.5F
            }
            2 -> {
                (findChildView(ViewIds.iv_hard_first) as ImageView).alpha = 1.0F
                (findChildView(ViewIds.iv_hard_second) as ImageView).alpha = 1.0F
                (findChildView(ViewIds.iv_hard_third) as ImageView).alpha = 0.5F
            }
            3 -> {
                (findChildView(ViewIds.iv_hard_first) as ImageView).alpha = 1.0F
                (findChildView(ViewIds.iv_hard_second) as ImageView).alpha = 1.0F
                (findChildView(ViewIds.iv_hard_third) as ImageView).alpha = 1.0F
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The image is loaded as RGB_565 bitmaps, which use half the bytes of ARGB_8888, and
            // it bypasses the memory cache. The result arrives asynchronously in
            // imageTarget.onResourceReady.
            R.id.image_share -> {
                (Glide.with(recipeFragment.requireContext()) as AppRequestManager)
                    .asBitmap()
                    .load(recipe.imageUrl)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(imageTarget)
                AppUtils.trackEvent("Recipe", "Recipe", "Share")
                val recipeId = recipe.recipeId
                val bundle = Bundle()
                bundle.putString("content_type", "Recipe")
                // item_id is added only for positive ids. An id of 0 logs a share with just a
                // content_type.
                if (recipeId > 0) {
                    bundle.putString("item_id", recipeId.toString())
                }
                AppUtils.firebaseAnalytics.logEvent("share", bundle)
            }

            R.id.text_likes -> {
                val mRecipe = recipe
                val prefManager = PrefManager.getInstance(view!!.context)
                // Without a stored user token, the tap opens the login screen and sends no like
                // request.
                if (prefManager.userToken == null) {
                    val ctx = recipeFragment.requireActivity() as HomeActivity
                    ctx.showLogin()
                } else {
                    // The event name reflects the state before the request. For example, liked ==
                    // false logs "like_recipe".
                    val liked: Boolean = mRecipe.liked
                    val bundle = Bundle()
                    bundle.putString("item_id", mRecipe.recipeId.toString())
                    AppUtils.firebaseAnalytics.logEvent(
                        if (!liked) "like_recipe" else "unlike_recipe",
                        bundle
                    )
                    RecipeLikeRequest(mRecipe).fetchData(false)
                }
            }

            R.id.button_follow, R.id.button_following -> {
                val author = recipe.firstMedia
                // Store the follow state and keep the author's push topic subscription in sync
                if (author.isAuthor) {
                    // The pref key and the topic share the same name. For example, author id 42
                    // gives "author_42", set to false and unsubscribed when isAuthor is true, or
                    // set to true and subscribed otherwise.
                    PrefManager.instance.prefs.edit()
                        .putBoolean("author_" + author.id, false).apply()
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("author_" + author.id)
                } else {
                    PrefManager.instance.prefs.edit()
                        .putBoolean("author_" + author.id, true).apply()
                    FirebaseMessaging.getInstance().subscribeToTopic("author_" + author.id)
                }
                // Forces every item of the recipe_scroll list to rebind. This holder's own buttons
                // are not changed directly here.
                val recyclerView = recipeFragment.requireView().findViewById<View>(ViewIds.recipe_scroll) as RecyclerView
                recyclerView.adapter?.notifyDataSetChanged()
            }

            R.id.view_play_video -> {
                val videoUrl = recipe.getVideoUrl()
                if (videoUrl != null) {
                    // The safe cast skips opening the video when the activity is missing or not a
                    // HomeActivity. Both analytics events are still sent in that case.
                    val homeActivity: HomeActivity? = recipeFragment.activity as? HomeActivity
                    homeActivity?.openVideo(videoUrl)
                    AppUtils.trackEvent("Recipe", "Recipe", "Video play")
                    val bundle = Bundle()
                    bundle.putString("item_id", recipe.recipeId.toString())
                    AppUtils.firebaseAnalytics.logEvent("video_play", bundle)
                }
            }

            R.id.image_view_favourites -> {
                // The current isFavorite value is passed to AppUtils.setFavourite before the
                // favourite request is sent for the same recipe.
                AppUtils.setFavourite(recipe.recipeId, recipe.isFavorite)
                RecipeFavoriteRequest(recipe).fetchData(false)
            }
            else -> {
            }
        }
    }

    /**
     * Matches the list by recipeId. A null list or no matching entry repaints the like button
     * grey, the same look that bind sets.
     */
    override fun onChanged(liveData: List<UserRecipeLike>?) {
        val recipeLike = liveData?.find {
            recipe.recipeId == it.recipeId
        }
        if (recipeLike != null) {
            (findChildView(ViewIds.text_likes) as Button?)
                ?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_like, 0, 0, 0)
            (findChildView(ViewIds.text_likes) as Button).setTextColor(
                ResourcesCompat.getColor(
                    recipeFragment.resources,
                    R.color.coca_cola,
                    recipeFragment.requireActivity().theme
                )
            )
        } else {
            (findChildView(ViewIds.text_likes) as Button?)
                ?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_icon_grey, 0, 0, 0)
            (findChildView(ViewIds.text_likes) as Button).setTextColor(
                ResourcesCompat.getColor(
                    recipeFragment.resources,
                    R.color.gray2,
                    recipeFragment.requireActivity().theme
                )
            )
        }
    }

}
