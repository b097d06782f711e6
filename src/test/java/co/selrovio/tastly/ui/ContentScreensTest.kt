package co.selrovio.tastly.ui

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.core2.AppPreferences
import app.network.request.LoginRequest
import app.repository.Status2
import app.ui.promotion.PromotionFragment
import app.video.participate.ParticipateVideoFragment
import backend.BackendServer
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.ui.how_to.HowToFragment
import co.selrovio.tastly.ui.nearbystores.PromotionPhotosActivity
import co.selrovio.tastly.ui.promobanner.PromoBannerFragment
import co.selrovio.tastly.ui.video_challange.VideoChallengeFragment
import com.coke.tastly.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {
    private lateinit var server: BackendServer

    @Before
    fun startBackend() {
        server = BackendServer.start(0)
        System.setProperty("tastly.backend", server.baseUrl())
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putBoolean("tutorial", true).commit()
    }

    @After
    fun stopBackend() {
        server.stop()
        System.clearProperty("tastly.backend")
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun open(fragment: Fragment, tag: String): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(R.id.content, fragment, tag).addToBackStack(tag).commit()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun promotionsListTheBackendsPromotionsAndATapOpensItsPhotos() {
        val activity = open(PromotionFragment(), "PromotionFragment")
        val list = activity.findViewById<RecyclerView>(R.id.list)
        waitFor { list.adapter!!.itemCount == 3 }
        assertTrue(texts(list).contains("Pancake week"))

        list.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PromotionPhotosActivity::class.java.name, opened.component!!.className)
        val photos = Robolectric.buildActivity(PromotionPhotosActivity::class.java, opened).setup().get()
        val photoList = photos.findViewById<RecyclerView>(R.id.list)
        waitFor { (photoList.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun theHowToListShowsTheBackendsVideos() {
        val activity = open(HowToFragment(), "HowToFragment")
        val list = activity.findViewById<RecyclerView>(R.id.recycler_how_to)
        waitFor { texts(list).contains("Kitchen basics") }
        assertTrue(texts(list).contains("How to crack an egg"))
    }

    @Test
    fun thePromoBannerShowsItsRecipes() {
        val activity = open(PromoBannerFragment(), "PromoBannerFragment")
        val list = activity.findViewById<RecyclerView>(R.id.list)
        waitFor { list.adapter!!.itemCount == 4 } // the title and recipes 2, 4, 5 (fetched when not stored)
        assertTrue(texts(list).containsAll(listOf("Quick dinners", "Tomato garlic pasta", "Butter rice", "Egg fried rice")))
    }

    @Test
    fun theChallengeShowsItsEntriesAndALoggedInUserSubmitsOne() {
        assertEquals(Status2.SUCCESS, LoginRequest("demo@tastly.test", "tastly123").fetchSync(true).status)
        val activity = open(VideoChallengeFragment(), "VideoChallengeFragment")
        val list = activity.findViewById<RecyclerView>(R.id.recycler_video_challenge)
        waitFor { texts(list).contains("Three flips in a row!") }
        assertTrue(!texts(list).contains("Removed entry"))

        list.findViewById<View>(R.id.button_loyalty_participate).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("ParticipateVideoChallengeFragment") is ParticipateVideoFragment }
        val participate = activity.supportFragmentManager.findFragmentByTag("ParticipateVideoChallengeFragment")!!
        // a gallery pick comes back through the picker stand-in
        val picked = java.io.File(activity.cacheDir, "picked.jpg")
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.RGB_565)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, picked.outputStream())
        participate.onActivityResult(7458, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(picked)))
        activity.findViewById<EditText>(R.id.edit_comment).setText("My flip")
        activity.findViewById<View>(R.id.button_submit).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("ParticipateVideoChallengeFragment") == null }
        waitFor { texts(list).contains("My flip") }
    }
}
