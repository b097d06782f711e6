/*
 * Drives the recipe screen, and the screens reached from it, inside HomeActivity against the
 * server StandInBackend starts for each test. Before each test a country from the seed file is
 * stored and the tutorial is marked as shown. openPancakes opens recipe 1 and waits until its own
 * screen is up. views and texts walk the whole view tree, and amountOf reads the amount beside one
 * ingredient title; it fails unless exactly one row in recipe_scroll has that title. tapHowTo
 * clicks a how-to row and returns the intent it starts, and tests that need an account call logIn
 * before opening the recipe.
 */
package app.recipedetail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.core2.AppPreferences
import app.favorites.FavoritesFragment
import app.model.Country
import app.network.request.LoginRequest
import co.selrovio.tastly.HomeActivity
import com.coke.tastly.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import app.testing.waitFor
import app.testing.texts
import app.testing.StandInBackend
import org.junit.Rule

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class RecipeScreensTest {
    @get:Rule val backend = StandInBackend()

    @Before
    fun start() {
        // The seed file path is relative to the working directory of the test run.
        val seed = JSONObject(File("stubs/backend/seed.json").readText())
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setCountry(Country(seed.getJSONArray("countries").getJSONObject(0)))
        AppPreferences.instance.setTutorialShown(true)
    }

    /**
     * Flattens the tree depth first, with each view before its children and the root included.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * The decor view covers the whole window, so screens stacked in the content container are read
     * as well.
     */
    private fun texts(activity: FragmentActivity) = texts(activity.window.decorView)

    /** The ingredient row of the recipe list whose name is [name]: its amount text. */
    private fun amountOf(activity: FragmentActivity, name: String) =
        views(activity.findViewById(ViewIds.recipe_scroll)).filter { it.id == R.id.ingredient_title && (it as TextView).text == name }
            .map { ((it.parent as View).findViewById<TextView>(R.id.text_ingredient_amount)).text.toString() }.single()

    private fun openPancakes(): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.openRecipe(1)
        // HomeFragment, under the recipe screen, names the recipe too: wait for the recipe screen itself
        waitFor { activity.findViewById<View>(ViewIds.recipe_scroll) != null && texts(activity).contains("Fluffy pancakes") }
        return activity
    }

    /** Taps the how-to card titled [title]: the intent it starts. */
    private fun tapHowTo(activity: HomeActivity, title: String): Intent {
        // The title may bind late, so it is polled before the view tree is searched for it.
        waitFor { views(activity.window.decorView).any { it is TextView && it.text == title } }
        var card = views(activity.window.decorView).first { it is TextView && it.text == title }
        // Climbs from the title to the direct child of a RecyclerView, the row that takes the
        // click; a title outside any list would end in a failed cast at the top of the tree.
        while (card.parent !is RecyclerView) card = card.parent as View
        card.performClick()
        // nextStartedActivity hands back the intent and removes it, so each tap is read once.
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Fails the test at once if the login brings back no data.
     */
    private fun logIn() = assertTrue(LoginRequest("demo@tastly.test", "tastly123").fetchSync(true).data != null)

    @Test
    fun aRecipeNotificationOpensTheRecipeWithItsTitleAndIngredients() {
        // Starts the activity with the extra a recipe notification carries, instead of going
        // through openRecipe.
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("RECIPE_ID", 1)
        val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

        waitFor { texts(activity).contains("Fluffy pancakes") }
        assertTrue(texts(activity).containsAll(listOf("Eggs", "Flour")))
    }

    @Test
    fun doublingTheServingsDoublesTheQuantities() {
        val activity = openPancakes()
        // Four servings is the default (see the follow test), so 250 is the flour for four.
        assertTrue(amountOf(activity, "Flour").startsWith("250 "))

        // Four taps take the servings from 4 to 8, and the flour scales with them: 250 × 8 / 4 =
        // 500.
        repeat(4) { activity.findViewById<View>(R.id.image_view_plus).performClick() }
        // Runs what the taps posted before the texts are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("8", activity.findViewById<TextView>(R.id.text_view_persons).text.toString())
        assertTrue(amountOf(activity, "Flour").startsWith("500 "))
    }

    @Test
    fun followingTheAuthorSwitchesTheButtonAndKeepsTheServings() {
        val activity = openPancakes()
        activity.findViewById<View>(R.id.button_follow).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Following swaps in the following button without resetting the servings or the amounts
        // checked next.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.button_following).visibility)
        assertEquals("4", activity.findViewById<TextView>(R.id.text_view_persons).text.toString())
        assertTrue(amountOf(activity, "Flour").startsWith("250 "))
    }

    @Test
    fun aCommentPostedWhileLoggedInIsListed() {
        // Logging in first means the comment is sent rather than leading to the login screen.
        logIn()
        val activity = openPancakes()

        activity.findViewById<EditText>(R.id.edit_text_comment).setText("Lovely with honey")
        activity.findViewById<View>(R.id.button_submit).performClick()

        // Posting goes to the server and back, so the screen is polled for the new comment.
        waitFor { texts(activity).contains("Lovely with honey") }
    }

    @Test
    fun postingACommentWhileLoggedOutOpensLogin() {
        val activity = openPancakes()

        activity.findViewById<EditText>(R.id.edit_text_comment).setText("Lovely with honey")
        activity.findViewById<View>(R.id.button_submit).performClick()
        // Lets the posted fragment transaction commit before the content container is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("app.login.LoginFragment", activity.supportFragmentManager.findFragmentById(R.id.content)!!.javaClass.name)
    }

    @Test
    fun aFavoriteShowsOnTheFavoritesScreenUntilUnfavorited() {
        logIn()
        val activity = openPancakes()
        // Bookmarks the recipe for the logged-in user before the favorites screen is opened.
        activity.findViewById<View>(R.id.image_view_favourites).performClick()

        // as HomeFragment's favorites card opens it
        activity.supportFragmentManager.beginTransaction().replace(R.id.content, FavoritesFragment(), "FavoritesFragment")
            .addToBackStack("FavoritesFragment").commit()
        // Waits until the favorites screen has a view and the bookmarked recipe shows in it.
        waitFor { activity.supportFragmentManager.findFragmentByTag("FavoritesFragment")?.view != null && texts(activity).contains("Fluffy pancakes") }
        // a recipe opened from the list and left with back finds the list again
        views(activity.findViewById(R.id.list)).first { it.id == R.id.card_item && texts(it).contains("Fluffy pancakes") }.performClick()
        // The recipe screen replaces the favorites screen, whose view is torn down while its entry
        // stays on the back stack.
        waitFor { activity.supportFragmentManager.findFragmentByTag("FavoritesFragment")?.view == null }
        activity.onBackPressed()
        // Back brings the favorites screen again, with the recipe still listed.
        waitFor { activity.supportFragmentManager.findFragmentByTag("FavoritesFragment")?.view != null && texts(activity).contains("Fluffy pancakes") }

        // The bookmark on the favorites card removes the favorite again.
        activity.findViewById<View>(R.id.image_bookmark).performClick()
        // the demo user's own favorites (seed) stay listed
        waitFor { !texts(activity).contains("Fluffy pancakes") && texts(activity).contains("Paprika chicken") }
    }

    @Test
    fun unBookmarkingOnTheRecipeScreenEmptiesTheBookmark() {
        logIn()
        val activity = openPancakes()
        val bookmark = activity.findViewById<ImageButton>(R.id.image_view_favourites)
        bookmark.performClick()
        // createdFromResId names the drawable resource the button shows, so the bookmark state is
        // read from the icon alone.
        waitFor { shadowOf(bookmark.drawable).createdFromResId == R.drawable.ic_icon_bookmark_active }
        bookmark.performClick()
        // A second tap must return the button to its empty icon.
        waitFor { shadowOf(bookmark.drawable).createdFromResId == R.drawable.ic_icon_bookmark_2 }
    }

    // a how-to card plays its video on the How-to screen (home's menu) and in a recipe's how-to row
    @Test
    fun aHowToCardsTapPlaysItsVideo() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor { activity.findViewById<View>(R.id.layout_how_to) != null }
        // Opens the how-to screen from home's menu entry.
        activity.findViewById<View>(R.id.layout_how_to).performClick()
        val played = tapHowTo(activity, "Dicing an onion")
        // The tap starts an ACTION_VIEW intent on the video's address; action and address are
        // checked as one pair.
        assertEquals(Intent.ACTION_VIEW to "https://videos.tastly.example/howto/onion.mp4", played.action to played.dataString)

        // The recipe opens on top of the how-to screen, and its own how-to row is tapped.
        activity.openRecipe(1)
        assertEquals("https://videos.tastly.example/howto/egg.mp4", tapHowTo(activity, "How to crack an egg").dataString)
    }
}
