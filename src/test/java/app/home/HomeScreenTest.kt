/*
 * Drives HomeActivity against the backend rule and checks several things: the widget order, the
 * first-run country list and back on it, the promotion and recipe taps, the hidden loyalty code
 * entry, and search. Before each test the tutorial flag is set, along with a country whose config
 * turns on news, stores, promotions, draw loyalty and how-tos; two tests clear that country again.
 * The home helper waits until the list has at least two items before a test reads it.
 */
package app.home

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.ViewIds
import app.core2.AppPreferences
import app.home_hub.HomeHubFragment
import app.model.Country
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.ui.nearbystores.PromotionPhotosActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.coke.tastly.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.testing.StandInBackend
import org.junit.Rule
import app.testing.waitFor
import app.testing.layOut

/** The home screen fed by the stand-in backend's /widget. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule val backend = StandInBackend()

    @Before
    fun start() {
        val prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication())
        // Sets the tutorial flag on the preferences that AppPreferences holds, before any activity
        // is built.
        prefs.prefs.edit().putBoolean("tutorial", true).apply()
        prefs.setCountry(Country(org.json.JSONObject("""{"id": 1, "name": "Serbia", "iso3": "SRB", "language": "rs",
            "config": {"has_news": true, "has_stores": true, "has_promotions": true, "loyalty_type": "draw", "has_how_to": true}}""")))
    }

    private fun home(): Pair<HomeActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewIds.list)
        // Returns only once the adapter reports at least two items; a missing adapter counts as
        // zero.
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        return activity to list
    }

    /**
     * Lists each position's view type; these are layout resource ids, compared with R.layout
     * values below.
     */
    private fun types(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) }

    @Test
    fun homeShowsTheBackendsWidgetsInOrder() {
        val (_, list) = home()
        val types = types(list)
        assertEquals(R.layout.item_widget_search, types[0])
        // Only these six layouts are kept and deduplicated, so other widgets and repeats do not
        // matter, but first appearances must follow this order. For example, types [search, pager,
        // loyalty, pager, recipes] reduce to [pager, loyalty, recipes].
        val order = listOf(R.layout.item_pager_large, R.layout.item_widget_loyalty, R.layout.item_horizontal_recipe_list,
            R.layout.item_widget_collective_reward, R.layout.item_horizontal_news_list, R.layout.item_widget_promotion)
        assertEquals(order, types.filter { it in order }.distinct())
    }

    @Test
    fun aFirstRunShowsOnlyTheWidgetsOfTheCountryChosen() {
        // With no country stored, the activity is expected to open on the country list instead of
        // the home.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setCountry(null)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val countries = activity.findViewById<ListView>(R.id.list)
        waitFor { (countries.adapter?.count ?: 0) > 0 }
        shadowOf(countries).performItemClick(0)   // Serbia
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(ViewIds.list)
        // layOut(20000) makes the list tall enough for rows far down to be bound. The wait ends
        // when the loyalty title has text.
        waitFor { list.layOut(20000); !activity.findViewById<TextView>(R.id.text_loyalty_title)?.text.isNullOrEmpty() }
        // Exactly one loyalty widget must be present for the chosen country.
        assertEquals(1, types(list).count { it == R.layout.item_widget_loyalty })
        assertEquals("Summer draw", activity.findViewById<TextView>(R.id.text_loyalty_title).text.toString())
    }

    @Test
    fun backOnTheFirstRunsCountryListLeavesTheAppWithoutAHome() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setCountry(null)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor { (activity.findViewById<ListView>(R.id.list)?.adapter?.count ?: 0) > 0 }
        // Back on the first-run list is expected to finish the activity rather than show a home.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun thePromotionWidgetOpensThePhotosOfThePromotionTheStartSynced() {
        val (activity, list) = home()
        // Waits until the promotion image has a controller, that is, until it has been bound with
        // a picture request.
        waitFor { list.layOut(20000); activity.findViewById<SimpleDraweeView>(ViewIds.image_promotion)?.controller != null }
        // The click goes to the list row that contains the image, not to the image itself.
        list.findContainingItemView(activity.findViewById(ViewIds.image_promotion))!!.performClick()
        // Robolectric only records the started intent, so that intent is used to build
        // PromotionPhotosActivity directly. The test passes once its list shows two items.
        val photos = Robolectric.buildActivity(PromotionPhotosActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitFor { photos.findViewById<RecyclerView>(R.id.list).adapter?.itemCount == 2 }
    }

    @Test
    fun tappingARecipeCardOpensThatRecipe() {
        val (activity, list) = home()
        waitFor { list.layOut(1920); (activity.findViewById<ViewPager>(ViewIds.pager_large_home)?.adapter?.count ?: 0) > 0 }
        val pager = activity.findViewById<ViewPager>(ViewIds.pager_large_home)
        ((pager.getChildAt(0) as android.view.ViewGroup).getChildAt(0)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tapped card is expected to put a fragment in R.id.content whose arguments carry
        // recipe id 1.
        val recipe = activity.supportFragmentManager.findFragmentById(R.id.content)!!
        assertEquals(1, recipe.requireArguments().getInt("arg_recipe_id"))
    }

    @Test
    fun loyaltyCodeEntryIsHiddenWhenLoggedOut() {
        val (activity, list) = home()
        // the widget bound with its campaign (its title shown)
        waitFor { list.layOut(20000); !activity.findViewById<TextView>(R.id.text_loyalty_title)?.text.isNullOrEmpty() }
        // Only checks that the entry is not VISIBLE, so GONE and INVISIBLE both pass.
        assertNotEquals(View.VISIBLE, activity.findViewById<View>(ViewIds.text_loyalty_pin_entry).visibility)
    }

    @Test
    fun searchFindsASeededRecipeByPartOfItsTitle() {
        val (activity, list) = home()
        list.layOut(1920)
        // Tapping the search row is expected to put HomeHubFragment in the content container.
        activity.findViewById<View>(ViewIds.layout_search).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is HomeHubFragment)
        // the recipes the pager fetched are in the database; "ncak" is part of "Fluffy pancakes"
        activity.findViewById<EditText>(R.id.edit_search).setText("ncak")
        // Results are views added to this layout. The wait ends once one appears, and the first
        // must be a TextView titled "Fluffy pancakes".
        val results = activity.findViewById<LinearLayout>(R.id.layout_results)
        waitFor { results.childCount > 0 }
        assertEquals("Fluffy pancakes", (results.getChildAt(0) as TextView).text.toString())
    }
}
