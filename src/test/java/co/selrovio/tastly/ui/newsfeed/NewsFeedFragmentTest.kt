/*
 * Drives the news feed screen under Robolectric. Each test seeds the database off the main looper,
 * starts HomeActivity with the feed fragment swapped into its content container, then polls the
 * main looper until the list shows the rows. The tests cover search narrowing, opening a video
 * item's detail with its player and call-to-action intent, and an item with a social link starting
 * a view intent while the feed stays in place. The database and default preferences are shared
 * between tests, so openFeed clears all tables first.
 */
package co.selrovio.tastly.ui.newsfeed

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.News
import app.ui.newsdetail.NewsDetailFragment
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.repository.database.TastlyDatabase
import com.coke.tastly.R
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class NewsFeedFragmentTest {

    /**
     * Subtitle and details are derived from the id, and both dates are offset by the id in
     * milliseconds, so news(4) yields the "Details 4" asserted below. Video and social stay null
     * unless given.
     */
    private fun news(id: Int, title: String, video: String? = null, social: String? = null) =
        News(id, title, "Sub $id", "Details $id", null, null, video, social, "https://shop.example/$id",
            Date(1_600_000_000_000L + id), Date(1_600_000_000_000L + id))

    /**
     * Polls up to 500 times with a 10 ms sleep each, so it waits roughly five seconds before
     * failing. This lets work from other threads reach the main looper between checks.
     */
    private fun waitUntil(condition: () -> Boolean) {
        for (i in 0 until 500) {
            // Idling first runs callbacks that are already queued before the condition is read.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    /** The news as the sync stores them, then HomeActivity with the feed opened as the home menu opens it. */
    private fun openFeed(vararg items: News): HomeActivity {
        // The clear and insert run on a separate thread, and get() blocks until both are done, so
        // the rows exist before the activity is built.
        Executors.newSingleThreadExecutor().submit {
            TastlyDatabase.instance.clearAllTables()
            TastlyDatabase.instance.newsDao().insertAll(items.toList())
        }.get()
        // The flag is written with commit(), synchronously, so it is stored before HomeActivity is
        // created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putBoolean("tutorial", true).commit()
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.content, NewsFeedFragment(), "NewsFeedFragment").addToBackStack("NewsFeedFragment").commit()
        // Idling runs the pending fragment transaction, so the feed's views exist when openFeed
        // returns.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun HomeActivity.list() = findViewById<RecyclerView>(R.id.list)

    @Test
    fun theFeedListsTheSyncedNewsAndASearchOfMoreThanTwoLettersNarrowsIt() {
        // "sal" matches "Summer salads" and "Salad dressings" but not "Winter soups", which gives
        // the count of 2. The two-letter "sa" leaves the filter off, so the count returns to 3.
        val activity = openFeed(news(1, "Summer salads"), news(2, "Winter soups"), news(3, "Salad dressings"))
        // The rows load asynchronously, so the test waits for all three before typing.
        waitUntil { activity.list().adapter?.itemCount == 3 }

        val search = activity.findViewById<EditText>(R.id.edit_search)
        search.setText("sal")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, activity.list().adapter!!.itemCount)

        search.setText("sa")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, activity.list().adapter!!.itemCount)
    }

    @Test
    fun aNewsItemOpensItsDetailWithTextVideoAndCallToActionAndClosingReleasesThePlayer() {
        val activity = openFeed(news(4, "Video news", video = "https://video.example/4.mp4"))
        // Waits until at least one card is bound, because findViewById on the list returns null
        // before that.
        waitUntil { activity.list().findViewById<View>(R.id.card_news) != null }

        activity.list().findViewById<View>(R.id.card_news).performClick()
        // The click replaces the content fragment asynchronously, so the assertions wait for the
        // detail to be in place.
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.content) is NewsDetailFragment }
        assertEquals("Video news", activity.findViewById<TextView>(R.id.text_title_news_detail).text.toString())
        assertEquals("Details 4", activity.findViewById<TextView>(R.id.text_content_news_detail).text.toString())
        val player = activity.findViewById<PlayerView>(R.id.player_view)
        assertEquals(View.VISIBLE, player.visibility)
        // The detail's PlayerView is the one held by the activity's exoWrapper, and the close path
        // below must clear that shared reference again.
        assertEquals(player, activity.exoWrapper.playerView)
        assertEquals("https://video.example/4.mp4", player.player!!.currentMediaItem!!.uri.toString())

        // The call-to-action starts an ACTION_VIEW intent for the item's shop URL. Robolectric
        // records it instead of launching anything.
        activity.findViewById<View>(R.id.button_cta).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://shop.example/4", opened.dataString)

        // closing the detail releases the player and goes back to the feed
        activity.findViewById<View>(R.id.button_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Both the view and the player held by exoWrapper must be null after closing, not just
        // hidden.
        assertNull(activity.exoWrapper.playerView)
        assertNull(activity.exoWrapper.player)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is NewsFeedFragment)
    }

    @Test
    fun aNewsItemWithASocialLinkOpensTheLink() {
        // This item has a social link and no video. The click only starts a view intent for that
        // link, and the content container still holds the feed.
        val activity = openFeed(news(5, "Social", social = "https://social.example/5"))
        waitUntil { activity.list().findViewById<View>(R.id.card_news) != null }

        activity.list().findViewById<View>(R.id.card_news).performClick()
        assertEquals("https://social.example/5", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is NewsFeedFragment)
    }
}
