/*
 * Builds the home screen: a RecyclerView of widget rows drawn from the repository's cached
 * widgets, with a search row built in code at the top, plus a floating button that shows or hides
 * a bottom-sheet menu of navigation cards. onCreateView starts the widget fetch and observes it,
 * and each emission calls refreshWidgets, which moves every widget's LiveData observers onto this
 * fragment and submits the flattened item list to the inner Adapter. onViewCreated installs the
 * Adapter, the bottom-sheet behavior and the click listeners, so refreshWidgets and onClick depend
 * on it having run. It also starts a recipes fetch whose observer trims and restyles the menu from
 * the stored Country's flags. Window insets set the padding of the list, fab and sheet, and
 * onClick turns menu taps into fragment transactions on the host activity's content container.
 */
package app.home

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds
import app.core2.AppPreferences
import app.model.Country
import app.repository.RecipeRepository
import app.repository.Resource
import app.favorites.FavoritesFragment
import app.dalravio.DalraVioWidget
import app.dalravio.DigitalPrizesSection
import app.dalravio.LoyaltySection
import app.dalravio.NewsHorizontalListWidget
import app.dalravio.PictureWidget
import app.dalravio.PromoBannerWidget
import app.dalravio.PromotionWidget
import app.dalravio.RecipeHorizontalListWidget
import app.dalravio.RecipeLargePager
import app.dalravio.SearchWidget
import app.dalravio.VideoChallengeWidget
import app.home.widget.base.ItemViewHolder
import app.home.widget.base.ShoppingListWidget
import app.home.widget.base.WidgetItem
import app.ui.promotion.PromotionFragment
import app.store.StoreMapFragment
import app.terms.ProfileType

import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.ui.how_to.HowToFragment
import co.selrovio.tastly.ui.newsfeed.NewsFeedFragment
import co.selrovio.tastly.ui.shoppinglistnew.ShoppingListMultipleFragment

import com.coke.tastly.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton

import app.core.AppUtils

import java.lang.ref.WeakReference

import org.json.JSONArray
import org.json.JSONObject

class HomeFragment : Fragment(), OnApplyWindowInsetsListener, Observer<Any?>, View.OnClickListener {

    var itemLimit: Int = 10

    /**
     * Runs on every global layout pass of the root view and hides the sheet whenever it is
     * expanded at that moment. It is registered in onViewCreated a few statements before
     * bottomSheetBehavior is assigned, which is safe only because no layout pass can run in
     * between on the main thread.
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
            }
        }
    }

    /**
     * Does nothing while the repository has no cached widgets. Otherwise it builds a new list: the
     * search items first, then the items of each non-null cached widget in cache order. submitList
     * lets the ListAdapter diff the new list against the current one with WidgetItem.diffCallback,
     * so unchanged rows are not rebound. It needs the view and the Adapter from onViewCreated,
     * because the cast to Adapter fails on a list with no adapter.
     */
    fun refreshWidgets() {
        val repository = RecipeRepository.getInstance()
        val widgets = repository.widgets
        val cachedWidgets = widgets.cachedData
        if (cachedWidgets != null) {
            val items = mutableListOf<WidgetItem<*>>()
            // Descriptor in the id/name/action/source.data shape that SearchWidget is constructed
            // from. The single data entry with id 0 gives the widget one element to work from.
            var widget = JSONObject().apply {
                put("id", -1)
                put("name", "search")
                put("action", "search")
                put("source", JSONObject().apply {
                    put("data", JSONArray().apply {
                        put(JSONObject().apply {
                            put("id", 0)
                        })
                    })
                })
            }

            // Adding the search items before the loop keeps the search row above every widget from
            // the repository.
            items.addAll((SearchWidget(widget)).items as List<WidgetItem<List<*>>>)

            // Null entries in the cache are skipped, so a cache of [A, null, B] yields the search
            // items, then A's items, then B's items.
            for (w in cachedWidgets) {
                if (w != null) {
                    items.addAll(w.items as List<WidgetItem<List<*>>>)


                    // Reassign widget LiveData observers to this fragment
                    if (((w.activity?.get() as? HomeFragment))?.lifecycle != lifecycle) {
                        (w.activity?.get() as? HomeFragment)?.let {
                            // Unregisters the observers that an earlier HomeFragment instance left
                            // on this widget, so only the current fragment gets its updates.
                            w.liveData?.removeObservers(it)
                            w.liveResource?.removeObservers(it)
                        }
                        // A WeakReference lets a destroyed fragment be garbage-collected even
                        // though the repository still holds the widget. If the reference was
                        // cleared, get() returns null, the lifecycle comparison above is true, and
                        // the widget is rebound here.
                        w.activity = WeakReference(this)
                        // Observing with this fragment as owner ends the registrations when the
                        // fragment is destroyed. The lifecycle check above skips widgets that are
                        // already bound to this fragment, so repeated refreshes do not add
                        // duplicate observers.
                        w.liveData?.observe(this, w)
                        w.liveResource?.observe(this, w.observer)
                    }
                }
            }

            ((requireView().findViewById<View>(ViewIds.list) as RecyclerView).adapter as Adapter).submitList(items)
        }
    }

    /**
     * Starts the widget fetch and registers this fragment as both lifecycle owner and observer.
     * Callbacks arrive only once the fragment is started, which is after onViewCreated has set up
     * the list.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val repository = RecipeRepository.getInstance()
        val widgets = repository.widgets
        widgets.fetchData(false)
        widgets.observe(this, this)

        return layoutInflater.inflate(R.layout.fragment_home, viewGroup, false)
    }

    /**
     * Removes the layout listener added in onViewCreated before the view hierarchy is torn down.
     */
    override fun onDestroyView() {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDestroyView()
    }

    /**
     * Any widget emission triggers a full rebuild, and the emitted value itself is ignored because
     * refreshWidgets reads the repository cache directly.
     */
    override fun onChanged(t: Any?) {
        refreshWidgets()
    }

    /**
     * Each item's itemViewType doubles as a layout resource id: onCreateViewHolder inflates that
     * id and picks the holder class for it. Every holder is cast to ItemViewHolder, so each holder
     * class returned there must extend it.
     */
    inner class Adapter : ListAdapter<WidgetItem<*>, RecyclerView.ViewHolder>(WidgetItem.diffCallback) {
        override fun getItemViewType(i: Int): Int {
            return getItem(i).itemViewType
        }

        /**
         * Passes the window attach event on to the holder, which decides what to do while it is on
         * screen.
         */
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            (holder as ItemViewHolder).onAttached()
        }

        /**
         * The matching detach event, passed on the same way.
         */
        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            (holder as ItemViewHolder).onDetached()
        }

        /**
         * Binding is left to the holder, which receives the WidgetItem at this position.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            (holder as ItemViewHolder).bind(getItem(i))
        }

        /**
         * Every holder gets this fragment and a view inflated from the layout id i. An id that
         * matches no branch still inflates layout i, but wraps it in a
         * RecipeHorizontalListViewHolder.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return when (i) {
                R.layout.item_horizontal_news_list -> NewsHorizontalListWidget.NewsHorizontalListViewHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
                R.layout.item_horizontal_recipe_list -> RecipeHorizontalListWidget.RecipeHorizontalListViewHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
                R.layout.item_pager_large -> RecipeLargePager.PagerLargeViewHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
                R.layout.item_widget_collective_reward -> DalraVioWidget.DalraVioHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
                R.layout.item_widget_digital_prize -> DigitalPrizesSection.DigitalPrizeViewHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
                R.layout.item_widget_loyalty -> LoyaltySection.LoyaltyViewHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
                R.layout.item_widget_picture -> PictureWidget.PictureViewHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
                R.layout.item_widget_promobanner -> PromoBannerWidget.PromoBannerViewHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
                R.layout.item_widget_promotion -> PromotionWidget.PromotionViewHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
                R.layout.item_widget_search -> SearchWidget.SearchViewHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
                R.layout.item_widget_shopping_title -> ShoppingListWidget.ShoppingTitleHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
                R.layout.item_widget_shopping_item -> ShoppingListWidget.ShoppingItemHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
                R.layout.item_widget_video_challenge -> VideoChallengeWidget.VideoChallengeViewHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
                else -> RecipeHorizontalListWidget.RecipeHorizontalListViewHolder(this@HomeFragment, layoutInflater.inflate(i, viewGroup, false))
            }
        }
    }

    /**
     * Assigned in onViewCreated. The layout listener and onClick read it, so reaching either
     * before that assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var bottomSheetBehavior: BottomSheetBehavior<GridLayout>

    /**
     * Registered on the RecyclerView and called on every insets dispatch. The insets are also
     * stored in the activity's viewHelper. The fab's bottom margin is derived from its right
     * margin instead of its old bottom margin, so repeated dispatches do not add up: a 48 px right
     * margin with a 126 px bottom inset always gives 174 px.
     */
    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        (requireActivity() as HomeActivity).viewHelper = insets

        requireView().findViewById<FloatingActionButton>(ViewIds.fab).let { fab ->
            (fab.layoutParams as CoordinatorLayout.LayoutParams).let { params ->
                params.bottomMargin = params.rightMargin + insets.systemWindowInsetBottom
                // setLayoutParams makes the new margin take effect on the next layout.
                fab.setLayoutParams(params)
            }
        }

        // Top padding clears the status bar. Bottom padding is the bottom inset plus 32 dp and 56
        // dp, so if those convert to 96 and 168 px, a 126 px inset gives 390 px and the last row
        // can scroll clear of the fab.
        requireView().findViewById<RecyclerView>(ViewIds.list).let { lista ->
            lista.setPadding(0, insets.systemWindowInsetTop, 0, insets.systemWindowInsetBottom + AppUtils.dpToPx(requireContext(), 32.0f) + AppUtils.dpToPx(requireContext(), 56.0f))
        }

        // Only the sheet's bottom padding changes, to 8 dp plus the bottom inset; its other
        // paddings are kept.
        requireView().findViewById<GridLayout>(ViewIds.bottom_sheet).let { bottomSheet ->
            bottomSheet.setPadding(bottomSheet.paddingLeft, bottomSheet.paddingTop, bottomSheet.paddingRight, AppUtils.dpToPx(requireContext(), 8.0f) + insets.systemWindowInsetBottom)
        }


        // The insets are returned unchanged rather than consumed.
        return insets
    }

    /**
     * The order matters: the insets listener and the layout listener are attached first, then the
     * adapter and sheet behavior are created, the insets are requested, and only then do the
     * observers and the first refreshWidgets run.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Insets reach the fragment through the RecyclerView. The request further down triggers
        // the first dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(this.requireView().findViewById<RecyclerView>(ViewIds.list), this)
        view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener)


        requireView().findViewById<RecyclerView>(ViewIds.list).let {
            // With a fixed size, changes to the list contents do not make the RecyclerView
            // remeasure itself.
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = Adapter()
            // A change duration of zero means items resubmitted by refreshWidgets are rebound
            // without a cross-fade.
            it.itemAnimator?.changeDuration = 0
        }

        // The sheet starts hidden and is opened only by the fab in onClick.
        bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById<GridLayout>(ViewIds.bottom_sheet))
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)

        // This fragment is the click listener for the fab and all eight menu entries, and onClick
        // dispatches on the clicked view's id.
        requireView().findViewById<View>(ViewIds.fab).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.layout_feed).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.layout_favorites).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.layout_shopping_list).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.layout_stores).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.layout_awards).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.layout_promotions).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.layout_how_to).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.layout_news).setOnClickListener(this)

        // On API 20 and later this makes the framework call onApplyWindowInsets. Older versions
        // use the deprecated fitsSystemWindows request instead.
        if (Build.VERSION.SDK_INT >= 20) {
            view.requestApplyInsets()
        } else {
            @Suppress("DEPRECATION")
            view.requestFitSystemWindows()
        }

        // On API 19 alone, fixed dp padding overwrites whatever onApplyWindowInsets set. The list
        // gets 30 dp at the top and 88 dp at the bottom, and the sheet gets 64 dp at the bottom.
        if (Build.VERSION.SDK_INT == 19) {
            // In Kitkat, requestApplyInsets is not API binded
            // so, first item is inside Statusbar on HomeFragment
            // This should solve issue.
            // TODO: Remove Kitkat support.

            requireView().findViewById<RecyclerView>(ViewIds.list).let { lista ->
                lista.setPadding(0, AppUtils.dpToPx(requireContext(), 30.0f), 0, AppUtils.dpToPx(requireContext(), 32.0f) + AppUtils.dpToPx(requireContext(), 56.0f))
            }

            // Same approach for the sheet: 8 dp plus 56 dp, with no inset added.
            requireView().findViewById<GridLayout>(ViewIds.bottom_sheet).let { bottomSheet ->
                bottomSheet.setPadding(bottomSheet.paddingLeft, bottomSheet.paddingTop, bottomSheet.paddingRight, AppUtils.dpToPx(requireContext(), 8.0f) + AppUtils.dpToPx(requireContext(), 56.0f))
            }

        }

        // The recipes emission is only a signal that country data can be applied. An emission with
        // null data, or no stored Country, leaves the menu unchanged.
        val repository = RecipeRepository.getInstance()
        val recipes = repository.recipes
        recipes.fetchData(false)
        recipes.observe(this, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                val resource = t as Resource<List<*>>?
                if (resource?.data == null) {
                    return
                }

                // The Country comes from preferences, not from the emitted resource.
                val country: Country? = AppPreferences.getInstance().country
                if (country != null) {

                    val view = requireView()

                    // A card removed here stays removed for the life of this view. A later
                    // emission with the flag set to true does not put it back.
                    if (!country.hasHowTo) {
                        view.findViewById<GridLayout>(ViewIds.bottom_sheet).removeView(view.findViewById<CardView>(ViewIds.card_how_to))
                    }

                    if (!country.hasStores) {
                        view.findViewById<GridLayout>(ViewIds.bottom_sheet).removeView(view.findViewById<CardView>(ViewIds.card_stores))
                    }

                    if (!country.hasPromotions) {
                        view.findViewById<GridLayout>(ViewIds.bottom_sheet).removeView(view.findViewById<CardView>(ViewIds.card_promotions))
                    }

                    if (!country.hasNews) {
                        view.findViewById<GridLayout>(ViewIds.bottom_sheet).removeView(view.findViewById<CardView>(ViewIds.card_news))
                    }

                    when {
                        // Awards styling is used when any reward feature exists: a non-empty
                        // loyaltyType, digital prizes, or DalraVio. For example, loyaltyType ""
                        // with hasDigitalPrizes false and hasDalraVio true takes this branch and
                        // falls through to the collective-reward icon and text.
                        country.loyaltyType.isNullOrEmpty() == false || country.hasDigitalPrizes || country.hasDalraVio -> {
                                view.findViewById<LinearLayout>(ViewIds.layout_awards).setBackgroundResource(R.drawable.shape_menu_background)

                                view.findViewById<ImageView>(ViewIds.image_awards).let { imageView ->
                                    imageView.setImageResource(
                                        when {
                                            // Loyalty, or both digital prizes and DalraVio, gives
                                            // the general awards icon. Digital prizes alone gives
                                            // its own icon, and only DalraVio reaches the else.
                                            !country.loyaltyType.isNullOrEmpty() || (country.hasDigitalPrizes && country.hasDalraVio) -> R.drawable.ic_nav_icon_awards
                                            country.hasDigitalPrizes -> R.drawable.ic_nav_icon_digital_prizes
                                            else -> R.drawable.ic_nav_icon_collective_reward
                                        })

                                    // The icon tint and the text color below use the same color
                                    // resource, so icon and label match.
                                    imageView.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.coca_cola))
                                }

                                // The label uses the same precedence as the icon above, so the two
                                // always agree.
                                view.findViewById<TextView>(ViewIds.text_awards).let { textView ->
                                    textView.setText(
                                        if (!country.loyaltyType.isNullOrEmpty() || (country.hasDigitalPrizes && country.hasDalraVio)) {
                                            // The general awards case shows the promotions tab
                                            // title string.
                                            R.string.promotions_tab_title
                                        } else if (country.hasDigitalPrizes) {
                                            R.string.digital_prizes
                                        } else {
                                            R.string.collective_reward
                                        }
                                    )
                                    textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.coca_cola))
                                }
                        }
                        else -> {
                            // With no reward feature, the entry falls back to an unhighlighted
                            // profile entry: resource 0 clears the background, a null tint shows
                            // the icon's own colors, and the text is black.
                            view.findViewById<LinearLayout>(ViewIds.layout_awards).setBackgroundResource(0)

                            view.findViewById<ImageView>(ViewIds.image_awards).let { imageView ->
                                imageView.setImageResource(R.drawable.ic_nav_icon_profile)
                                imageView.imageTintList = null
                            }

                            view.findViewById<TextView>(ViewIds.text_awards).let { textView ->
                                textView.setText(R.string.awards_sectionTitle)
                                textView.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black))
                            }

                            (view.findViewById<LinearLayout>(ViewIds.layout_awards).getChildAt(0) as ImageView).let { imageView ->
                                imageView.setImageResource(R.drawable.ic_nav_icon_profile)
                                // The casts here assume that child 0 of layout_awards is an
                                // ImageView and child 1 is a TextView.
                                imageView.imageTintList = null
                            }

                            (view.findViewById<LinearLayout>(ViewIds.layout_awards).getChildAt(1) as TextView).let { textView ->
                                textView.setText(R.string.awards_sectionTitle)
                                textView.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black))
                            }

                            // Only in the no-rewards case is the how-to entry given the highlight
                            // background and color. Its icon is found by assuming it is child 0 of
                            // layout_how_to.
                            if (country.hasHowTo) {
                                view.findViewById<LinearLayout>(ViewIds.layout_how_to).setBackgroundResource(R.drawable.shape_menu_background)

                                view.findViewById<TextView>(ViewIds.text_how_to).let { textView ->
                                    textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.coca_cola))
                                }

                                (view.findViewById<LinearLayout>(ViewIds.layout_how_to).getChildAt(0) as ImageView).let { imageView ->
                                    imageView.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.coca_cola))
                                }

                            }
                        }
                    }
                }
            }
        })

        // The first refresh draws whatever widgets are already cached, without waiting for a new
        // emission.
        refreshWidgets()

    }

    /**
     * The fab toggles the sheet: expanded becomes hidden, and every other state becomes expanded.
     * Every menu entry hides the sheet before it does anything else.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.fab -> {
                bottomSheetBehavior.setState(
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        BottomSheetBehavior.STATE_HIDDEN
                    } else {
                        BottomSheetBehavior.STATE_EXPANDED
                    }
                )
            }

            // The profile type follows its own precedence: loyalty, then digital prizes, then
            // DalraVio, then NONE. With digital prizes and DalraVio both set and no loyalty, this
            // opens DIGITAL_PRIZES even though the menu shows the general awards label. With no
            // stored Country the tap only hides the sheet.
            R.id.layout_awards -> {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                AppPreferences.getInstance().country?.let { country ->
                    (requireActivity() as HomeActivity).openProfile(
                        when {
                            !country.loyaltyType.isNullOrEmpty() -> ProfileType.LOYALTY
                            country.hasDigitalPrizes -> ProfileType.DIGITAL_PRIZES
                            country.hasDalraVio -> ProfileType.COLLECTION_REWARD
                            else -> ProfileType.NONE
                        }
                    )
                }

            }

            // The tag lookup stops a second FavoritesFragment from being stacked while one is
            // already present. replace into R.id.content plus addToBackStack means Back returns to
            // this screen.
            R.id.layout_favorites -> {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                (requireActivity() as HomeActivity).let { activity ->

                    if (activity.supportFragmentManager.findFragmentByTag("FavoritesFragment") == null) {
                        // commit schedules the transaction, so the new fragment is attached on a
                        // later main-thread pass, not before onClick returns.
                        activity.supportFragmentManager.beginTransaction().let {
                            it.replace(R.id.content, FavoritesFragment(), "FavoritesFragment")
                            it.addToBackStack("FavoritesFragment")
                            it.commit()
                        }
                    }
                }
            }
            // Same pattern as favorites, keyed by the ShoppingListMultipleFragment tag.
            R.id.layout_shopping_list -> {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                (requireActivity() as HomeActivity).let { activity ->

                    if (activity.supportFragmentManager.findFragmentByTag("ShoppingListMultipleFragment") == null) {
                        activity.supportFragmentManager.beginTransaction().let {
                            it.replace(R.id.content, ShoppingListMultipleFragment(), "ShoppingListMultipleFragment")
                            it.addToBackStack("ShoppingListMultipleFragment")
                            it.commit()
                        }
                    }
                }
            }
            // The tag is "MapFragment", not the class name, so the duplicate check finds only
            // instances added under this tag.
            R.id.layout_stores -> {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                (requireActivity() as HomeActivity).let { activity ->

                    if (activity.supportFragmentManager.findFragmentByTag("MapFragment") == null) {
                        activity.supportFragmentManager.beginTransaction().let {
                            it.replace(R.id.content, StoreMapFragment(), "MapFragment")
                            it.addToBackStack("MapFragment")
                            it.commit()
                        }
                    }
                }
            }
            // Same pattern, keyed by the PromotionFragment tag.
            R.id.layout_promotions -> {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                (requireActivity() as HomeActivity).let { activity ->

                    if (activity.supportFragmentManager.findFragmentByTag("PromotionFragment") == null) {
                        activity.supportFragmentManager.beginTransaction().let {
                            it.replace(R.id.content, PromotionFragment(), "PromotionFragment")
                            it.addToBackStack("PromotionFragment")
                            it.commit()
                        }
                    }
                }

            }
            // The feed entry only hides the sheet, leaving this home screen on display.
            R.id.layout_feed -> {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
            }

            // Same duplicate check and back-stack entry, keyed by the HowToFragment tag.
            R.id.layout_how_to -> {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                (requireActivity() as HomeActivity).let { activity ->

                    if (activity.supportFragmentManager.findFragmentByTag("HowToFragment") == null) {
                        activity.supportFragmentManager.beginTransaction().let {
                            it.replace(R.id.content, HowToFragment(), "HowToFragment")
                            it.addToBackStack("HowToFragment")
                            it.commit()
                        }
                    }
                }
            }
            // Same pattern, keyed by the NewsFeedFragment tag. Ids not matched by any branch do
            // nothing.
            R.id.layout_news -> {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                (requireActivity() as HomeActivity).let { activity ->

                    if (activity.supportFragmentManager.findFragmentByTag("NewsFeedFragment") == null) {
                        activity.supportFragmentManager.beginTransaction().let {
                            it.replace(R.id.content, NewsFeedFragment(), "NewsFeedFragment")
                            it.addToBackStack("NewsFeedFragment")
                            it.commit()
                        }
                    }
                }
            }

        }

    }

}
