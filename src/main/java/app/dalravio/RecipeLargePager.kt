/*
 * Shows a list of recipes as a full-width image pager with one caption overlay shared by all
 * pages. The widget keeps a single WidgetItem, replaces it when recipe data arrives, and asks the
 * host to refresh. The view holder puts that item's recipe list into a PagerLargeAdapter. It also
 * follows page scrolling to fade the caption (title, time, difficulty icons, page counter) and
 * swap it between neighbouring pages. The adapter builds one image page per recipe with a slow
 * zoom-and-drift animation, and clicks on either the holder or a page open the recipe in
 * HomeActivity.
 */
package app.dalravio

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import co.selrovio.tastly.HomeActivity
import app.core.ViewIds
import app.core2.AppConstants
import app.model.Recipe
import app.repository.Resource
import app.home.widget.base.FilteredWidget
import app.home.widget.base.ItemViewHolder
import app.home.widget.base.WidgetItem
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.core.AppUtils
import org.json.JSONObject
import kotlin.math.PI
import kotlin.math.cos

class RecipeLargePager(json: JSONObject) : FilteredWidget(json) {

    /**
     * Before any data arrives the widget already exposes one item with null data, so the pager row
     * is laid out and its adapter reports zero pages.
     */
    init {
        // set up items
        items = listOf(WidgetItem(
                widget = this, itemViewType = R.layout.item_pager_large, dataIds = dataIds, data = null))
    }

    /**
     * Each response replaces the single item instead of adding to it; a null response or null data
     * leaves the pager with no pages after the refresh.
     */
    override fun onResource(response: Resource<List<Recipe>>?) {
        items = listOf(WidgetItem(this, R.layout.item_pager_large, dataIds, response?.data))
        activity?.get()?.refreshWidgets()
    }

    /**
     * Keeps one adapter for its whole lifetime and registers itself as the page listener once, in
     * init, so binding again never adds a second listener.
     */
    class PagerLargeViewHolder(private val activity: Fragment, view: View) : ItemViewHolder(view),
            ViewPager.OnPageChangeListener,
            View.OnClickListener {

        private val pagerAdapter = PagerLargeAdapter(activity)

        /**
         * Setting a ViewPager adapter moves it back to the first page, so the current page is read
         * first and restored afterwards, keeping the user's place when the holder is attached
         * again.
         */
        override fun onAttached() {
            val oldPosition = rootView.findViewById<ViewPager>(ViewIds.pager_large_home).currentItem

            rootView.findViewById<ViewPager>(ViewIds.pager_large_home).adapter = pagerAdapter
            rootView.findViewById<ViewPager>(ViewIds.pager_large_home).currentItem = oldPosition
        }

        init {
            rootView.findViewById<ViewPager>(ViewIds.pager_large_home).addOnPageChangeListener(this)
        }

        /**
         * The data is cast to a recipe list without a check, and notifyDataSetChanged makes the
         * pager rebuild its pages. No page callback fills the caption on bind, so onPageScrolled
         * is called by hand with offset 0. That call is skipped for an empty list, where
         * items[position] would throw.
         */
        override fun <T : WidgetItem<*>> bind(item: T) {
            rootView.findViewById<ViewPager>(ViewIds.pager_large_home).adapter = pagerAdapter
            (rootView.findViewById<ViewPager>(ViewIds.pager_large_home).adapter as PagerLargeAdapter)
                    .apply {
                        items = item.data as List<Recipe>?
                        notifyDataSetChanged()
                    }

            if (!(rootView.findViewById<ViewPager>(ViewIds.pager_large_home).adapter as PagerLargeAdapter).items.isNullOrEmpty()) {
                onPageScrolled(rootView.findViewById<ViewPager>(ViewIds.pager_large_home).currentItem, 0f, 0)
            }
        }

        // utilities

        // fully visible at rest, faded out around the middle of a swipe
        private fun getOverlayAlpha(positionOffset: Float): Float {
            // The branches map the offset to a factor t that falls from 1 at offset 0 to about
            // 0.01 at 0.5 and climbs back to 1 at offset 1; the result is 1 - cos(t·π/2). For
            // example, offset 0.35 gives t≈0.505 and alpha≈0.30, and offset 0.5 gives t=0.01 and
            // alpha≈0.0001.
            return 1 - cos(when {
                positionOffset < 0.35f -> -1.43f * positionOffset + 1f
                positionOffset < 0.5f -> 1.66f + -3.3f * positionOffset
                positionOffset < 0.65f -> 3.3f * positionOffset - 1.66f
                positionOffset < 1f -> 1.43f * positionOffset - 0.43f
                else -> 1f
            }  * PI.toDouble() / 2).toFloat()
        }

        /**
         * Position is the left page of the swipe, and the offset runs from 0 to 1 toward the next
         * page. As alpha falls, the title's 15dp padding moves from bottom to top. At alpha 1 it
         * is 0 top and 15dp bottom; at alpha 0 it is 15dp top and 0 bottom, so the title slides
         * down as it fades.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val alpha = getOverlayAlpha(positionOffset)
            val padding = AppUtils.dpToPx(activity.requireActivity(), 15f)

            rootView.findViewById<AppCompatTextView>(ViewIds.text_title).alpha = alpha
            rootView.findViewById<LinearLayout>(ViewIds.layout_difficulty).alpha = alpha
            rootView.findViewById<TextView>(ViewIds.text_time).alpha = alpha

            rootView.findViewById<AppCompatTextView>(ViewIds.text_title)
                    .setPadding(0, (padding - padding * alpha).toInt(), 0,
                            (padding * alpha).toInt())

            // Past the halfway point the caption shows the next recipe, while alpha is near zero.
            // For example, position 2 with offset 0.6 shows recipe index 3 and the counter "4 /
            // n".
            val positionTemp = if (positionOffset > 0.5f) {
                position + 1
            } else position

            (rootView.findViewById<ViewPager>(ViewIds.pager_large_home).adapter as PagerLargeAdapter)
                    .items?.let { items ->
                        items[positionTemp]?.let { data ->
                            if (rootView.findViewById<AppCompatTextView>(ViewIds.text_title).text != data.title) {
                                rootView.findViewById<AppCompatTextView>(ViewIds.text_title).text = data.title
                                rootView.findViewById<TextView>(ViewIds.text_time).text = activity.getString(R.string.recipe_prepare_time, data.preparationTime)
                                rootView.findViewById<TextView>(ViewIds.text_item_no).text = "${positionTemp + 1} / ${(rootView.findViewById<ViewPager>(ViewIds.pager_large_home).adapter as PagerLargeAdapter).items?.size}"

                                (0..2).forEach { i ->
                                    rootView.findViewById<LinearLayout>(ViewIds.layout_difficulty).getChildAt(i).let { view ->
                                        (view as ImageView).setImageDrawable(if (i < data.difficulty) {
                                            activity.resources.getDrawable(R.drawable.ic_group_3, activity.context?.theme)
                                        } else {
                                            activity.resources.getDrawable(R.drawable.ic_group_3_transparent, activity.context?.theme)
                                        })
                                    }
                                }
                            }
                        }
                    }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // nothing to do
        }

        /**
         * Only page 0 sets the counter here; every other page gets it from the title-change path
         * in onPageScrolled.
         */
        override fun onPageSelected(position: Int) {
            if (position == 0) {
                rootView.findViewById<TextView>(ViewIds.text_item_no).text = "${position + 1} / ${(rootView.findViewById<ViewPager>(ViewIds.pager_large_home).adapter as PagerLargeAdapter).items?.size}"
            }
        }

        /**
         * Opens the recipe of the current page; getOrNull skips the click when the list is null or
         * the index is out of range.
         */
        override fun onClick(v: View?) {
            (rootView.findViewById<ViewPager>(ViewIds.pager_large_home).adapter as PagerLargeAdapter).items?.let { items ->
                items.getOrNull(rootView.findViewById<ViewPager>(ViewIds.pager_large_home).currentItem)?.let { data ->
                    (activity.requireActivity() as HomeActivity).openRecipe(data.recipeId)
                }
            }
        }

    }

    /**
     * Each page object is its own FrameLayout view, so isViewFromObject compares the two directly
     * and destroyItem removes that same view.
     */
    class PagerLargeAdapter(private val activity: Fragment) : PagerAdapter(), View.OnClickListener {

        var items: List<Recipe>? = null

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return items?.size ?: 0
        }

        /**
         * The image request is resized to an AppConstants.pageSize square, and passing the
         * existing controller lets Fresco reuse it. The recipe is stored as the drawee's tag for
         * the click handler.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return FrameLayout(container.context).apply {
                SimpleDraweeView(container.context).apply {
                    items?.get(position)?.let { data ->
                        controller = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.imageUrl))
                                .setResizeOptions(ResizeOptions(AppConstants.pageSize, AppConstants.pageSize))
                                .build()
                                .let { request ->
                                    Fresco.newDraweeControllerBuilder()
                                            .setOldController(controller)
                                            .setImageRequest(request)
                                            .build()
                                }

                        tag = data
                    }

                    setOnClickListener(this@PagerLargeAdapter)
                    // Posting delays the pulse until the view has been laid out, because the drift
                    // offsets depend on its width and height.
                    post(ZoomPulseRunnable(this))
                }.let { imageView ->
                    addView(imageView)
                }

                foreground = ContextCompat.getDrawable(container.context, R.drawable.overlay_home_main)
            }.also { view ->
                container.addView(view)
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Reads the Recipe from the tag set in instantiateItem; a page built without data has no
         * tag, and clicking it does nothing.
         */
        override fun onClick(v: View?) {
            v?.tag?.let {
                (activity.requireActivity() as HomeActivity).openRecipe((it as Recipe).recipeId)
            }
        }

        /**
         * Scales the image up 5% around its centre, so each edge grows by 2.5% of its size, and
         * then drifts it by exactly that amount. A 1000×600 view gets xOff 25 and yOff 15 and
         * moves from (-25,-15) to (25,15) over 3.5 s and back, without end and without showing an
         * edge.
         */
        class ZoomPulseRunnable(private val view: SimpleDraweeView) : Runnable {
            override fun run() {
                view.scaleX = 1 + 0.05f
                view.scaleY = 1 + 0.05f

                val xOff = view.width * 0.05f / 2
                val yOff = view.height * 0.05f / 2

                TranslateAnimation(-xOff, xOff, -yOff, yOff).apply {
                    duration = 3500L
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.REVERSE
                }.let { animation ->
                    view.startAnimation(animation)
                }
            }
        }
    }
}
