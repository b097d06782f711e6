/*
 * Checks that the video challenge widget model, placed in an Epoxy list inside a real
 * HomeActivity, starts a view intent for the challenge's video when its card is tapped. The test
 * sets a preference and builds the activity. It attaches an empty fragment for the model to hold
 * and renders the list once. It then clicks the card and reads the next started activity that
 * Robolectric recorded.
 */
package app.challenge.view

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.VideoChallenge
import co.selrovio.tastly.HomeActivity
import com.airbnb.epoxy.TypedEpoxyController
import com.coke.tastly.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoChallengeWidgetModelTest {

    // The challenge screen's widget (as VideoChallengeFragment builds it) plays the challenge's video.
    @Test
    fun viewingTheChallengePlaysItsVideo() {
        // Written with commit(), which writes synchronously, so the flag is stored before the
        // activity below is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putBoolean("tutorial", true).commit()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow adds this fragment, which has a tag but no container, at once, so it is
        // attached to the activity before the model is given it.
        activity.supportFragmentManager.beginTransaction().add(fragment, "challenge").commitNow()
        // Only the video URL among these arguments is checked later; it must match the dataString
        // asserted at the end.
        val challenge = VideoChallenge(7, "Cook it", "Summer cooking", "Film your dish", "rules",
            "2020-06-01", "2020-06-30", "", "https://video.example/challenge.mp4", 1, false, true)
        // The controller builds its models from the data passed to setData; here that is one
        // widget model with a fixed id.
        val controller = object : TypedEpoxyController<VideoChallenge>() {
            override fun buildModels(data: VideoChallenge) {
                val widget = VideoChallengeWidgetEpoxyModel()
                widget.id("widget")
                widget.fragment(fragment)
                widget.challenge(data)
                widget.addTo(this)
            }
        }
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = controller.adapter
        activity.setContentView(list)
        controller.setData(challenge)
        // Runs any work that setData posted to the main thread. A fixed measure and layout then
        // make the RecyclerView create its first child, which the click below needs.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)

        list.getChildAt(0).findViewById<View>(R.id.card_view_challenge).performClick()
        // Robolectric records started intents instead of launching them; the one the click
        // produced is read here, and a missing one would fail on .action.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://video.example/challenge.mp4", opened.dataString)
    }
}
