/*
 * Starts HomeActivity with the extras that notifications carry, or with a server that demands a
 * newer app version, and checks the activity or screen it opens. This class has no StandInBackend
 * rule. The version test starts its own server and resets RecipeRepository.instance itself.
 */
package co.selrovio.tastly

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.repository.RecipeRepository
import app.testing.waitFor
import backend.BackendServer
import co.selrovio.tastly.ui.nearbystores.PromotionPhotosActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityExtrasTest {

    /**
     * The store page that both update tests expect to be opened.
     */
    private val storePage = "https://play.google.com/store/apps/details?id=com.coke.tastly"

    @Test
    fun anAppUpdateNotificationOpensItsStorePage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("url", storePage)

        val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

        // The view intent is started during setup, so it can be read straight away.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse(storePage), opened.data)
    }

    @Test
    fun aServerMinimumVersionAboveThisOneSendsTheUserToTheStorePage() {
        val seed = File.createTempFile("seed", ".json")
        // Copies the seed with android_min raised from 80 to 85, which the test expects to be
        // above this app's version; the server reads the copy through tastly.backend.seed.
        seed.writeText(File("stubs/backend/seed.json").readText().replace("\"android_min\": 80", "\"android_min\": 85"))
        System.setProperty("tastly.backend.seed", seed.path)
        // Port 0 lets the server take any free port, and baseUrl then points the app at it.
        val server = BackendServer.start(0)
        System.setProperty("tastly.backend", server.baseUrl())
        try {
            val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            // The version check runs in the background, so the looper is run until an intent has
            // been started.
            waitFor { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(Uri.parse(storePage), shadowOf(activity).nextStartedActivity.data)
        } finally {
            // Stops the server and drops the seed property even when an assertion fails.
            server.stop()
            System.clearProperty("tastly.backend.seed")
            RecipeRepository.instance = null   // its app versions: the other tests start without them
        }
    }

    @Test
    fun aCouponOpensItsPromotionsPhotosAndANewCampaignTheLoginWhileLoggedOut() {
        val app = RuntimeEnvironment.getApplication()
        // A promo_id extra starts PromotionPhotosActivity with the same id.
        val coupon = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("promo_id", 5)).setup().get()
        val opened = shadowOf(coupon).nextStartedActivity
        assertEquals(PromotionPhotosActivity::class.java.name, opened.component!!.className)
        assertEquals(5, opened.getIntExtra(PromotionPhotosActivity.EXTRA_PROMOTION_ID, 0))

        val campaign = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("image_url", "http://img/1.jpg")).setup().get()
        // Lets the screen transaction commit; the image_url extra leads a logged-out user to the
        // login screen.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(campaign.supportFragmentManager.findFragmentByTag("LoginFragment") != null)
    }
}
