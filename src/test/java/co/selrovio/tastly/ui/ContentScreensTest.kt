/*
 * Opens the screens reached from home's menu entries and widgets: promotions, how-to videos, the
 * promo banner and the video challenge. They run against the server StandInBackend starts, and the
 * tests check that they list the seeded data. Before each test the tutorial flag and a country
 * from the seed file are stored. open lays home's list out until the entry to tap exists, clicks
 * it, and returns the view of the fragment then in the content container. Each test then polls
 * that screen's list with waitFor, because its data arrives in the background.
 */
package co.selrovio.tastly.ui

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.core2.AppPreferences
import app.model.Country
import app.network.request.LoginRequest
import app.repository.Status2
import app.video.participate.ParticipateVideoFragment
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.ui.nearbystores.PromotionPhotosActivity
import com.coke.tastly.R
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
import app.testing.waitFor
import app.testing.texts
import app.testing.layOut
import app.testing.StandInBackend
import org.junit.Rule

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp") // a screen tall enough for each list's last item (the challenge's add button)
class ContentScreensTest {
    @get:Rule val backend = StandInBackend()

    @Before
    fun startBackend() {
        // commit writes the flag at once, so it is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putBoolean("tutorial", true).commit()
        val seed = org.json.JSONObject(java.io.File("stubs/backend/seed.json").readText())
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setCountry(Country(seed.getJSONArray("countries").getJSONObject(0)))
    }

    /** Home, then a tap on its menu entry or widget (`tapped`, looked up in home's views): the screen that opens on top. */
    private fun open(tapped: (View) -> View?): Pair<HomeActivity, View> {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val home = activity.findViewById<RecyclerView>(R.id.list)
        // Home's rows are bound only when laid out, so each round lays the list out 20000 high
        // before looking for the entry; tapped searches from the root view, so the entry can sit
        // anywhere in the window.
        waitFor { home.layOut(20000); tapped(home.rootView) != null }
        tapped(home.rootView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the idle, the content container holds the screen the tap opened.
        return activity to activity.supportFragmentManager.findFragmentById(R.id.content)!!.requireView()
    }

    @Test
    fun promotionsListTheBackendsPromotionsAndATapOpensItsPhotos() {
        val (activity, screen) = open { it.findViewById(R.id.layout_promotions) }
        val list = screen.findViewById<RecyclerView>(R.id.list)
        waitFor { list.adapter!!.itemCount == 2 } // the ended "Winter soups" is not served
        assertTrue(texts(list).contains("Pancake week"))

        // The first row opens its promotion's photos in a new activity.
        list.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PromotionPhotosActivity::class.java.name, opened.component!!.className)
        // The activity is built from the started intent, so it gets the promotion's extras as
        // sent.
        val photos = Robolectric.buildActivity(PromotionPhotosActivity::class.java, opened).setup().get()
        val photoList = photos.findViewById<RecyclerView>(R.id.list)
        // The photos come from the server, so their count is polled.
        waitFor { (photoList.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun theHowToListShowsTheBackendsVideos() {
        val (_, screen) = open { it.findViewById(R.id.layout_how_to) }
        val list = screen.findViewById<RecyclerView>(R.id.recycler_how_to)
        waitFor { texts(list).contains("Kitchen basics") }
        assertTrue(texts(list).contains("How to crack an egg"))
    }

    @Test
    fun thePromoBannerShowsItsRecipes() {
        // The view tapped is two parents above the banner image; the safe calls return null until
        // the banner row is bound, so open keeps laying the list out.
        val (_, screen) = open { it.findViewById<View>(R.id.image_promo_banner)?.parent?.parent as View? }
        val list = screen.findViewById<RecyclerView>(R.id.list)
        waitFor { list.adapter!!.itemCount == 4 } // the title and recipes 2, 4, 5 (fetched when not stored)
        assertTrue(texts(list).containsAll(listOf("Quick dinners", "Tomato garlic pasta", "Butter rice", "Egg fried rice")))
    }

    @Test
    fun theChallengeShowsItsEntriesAndALoggedInUserSubmitsOne() {
        // Submitting an entry needs an account, so the login comes first.
        assertEquals(Status2.SUCCESS, LoginRequest("demo@tastly.test", "tastly123").fetchSync(true).status)
        val (activity, screen) = open { it.findViewById(R.id.card_video_challenge) }
        val list = screen.findViewById<RecyclerView>(R.id.recycler_video_challenge)
        waitFor { texts(list).contains("Three flips in a row!") }
        // The entry titled Removed entry must not be listed.
        assertTrue(!texts(list).contains("Removed entry"))
        // the challenge's dates and each entry's author and day, as the screen formats them
        assertTrue(texts(list).containsAll(listOf("01.01.2024 - 31.12.2030", "Marko Jović", "02.06.2024")))

        // The participate button in the list opens the participation screen under the tag that is
        // awaited next.
        list.findViewById<View>(R.id.button_loyalty_participate).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("ParticipateVideoChallengeFragment") is ParticipateVideoFragment }
        val participate = activity.supportFragmentManager.findFragmentByTag("ParticipateVideoChallengeFragment")!!
        // a gallery pick comes back through the picker stand-in
        val picked = java.io.File(activity.cacheDir, "picked.jpg")
        // Writes a small JPEG into the cache directory to be handed back as the picked file.
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.RGB_565)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, picked.outputStream())
        // Delivers the result straight to the fragment with request code 7458 and a file URI,
        // without starting any picker activity.
        participate.onActivityResult(7458, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(picked)))
        shadowOf(Looper.getMainLooper()).idle() // the pick is posted to the screen (its preview shows) before the tap on submit
        // a tap before the comment is written sends nothing and leaves the button to tap again
        activity.findViewById<View>(R.id.button_submit).performClick()
        // The button is still enabled, so the tap without a comment did not start a submit.
        assertTrue(activity.findViewById<View>(R.id.button_submit).isEnabled)
        activity.findViewById<EditText>(R.id.edit_comment).setText("My flip")
        activity.findViewById<View>(R.id.button_submit).performClick()
        // A sent entry closes the participation screen.
        waitFor { activity.supportFragmentManager.findFragmentByTag("ParticipateVideoChallengeFragment") == null }
        // The challenge list then shows the new entry by its comment.
        waitFor { texts(list).contains("My flip") }
    }
}
