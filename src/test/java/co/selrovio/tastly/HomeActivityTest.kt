/*
 * Checks the first run of HomeActivity: the tutorial fills the content container, skipping it
 * stores the tutorial preference, and an activity started afterwards opens without the tutorial.
 */
package co.selrovio.tastly

import android.os.Looper
import app.tutorial.TutorialFragment
import com.coke.tastly.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun firstRunShowsTheTutorialAndSkippingItStoresThePreference() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        // The test runs under the app's own Application class.
        assertTrue(RuntimeEnvironment.getApplication() is TastlyApplication)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is TutorialFragment)

        activity.findViewById<android.view.View>(R.id.button_skip).performClick()
        // Runs what the skip posted before the preference is read.
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(activity)
        assertTrue(prefs.getBoolean("tutorial", false))
        // A second activity in the same test reads the stored flag and opens without the tutorial.
        val restarted = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertFalse(restarted.supportFragmentManager.findFragmentById(R.id.content) is TutorialFragment)
    }
}
