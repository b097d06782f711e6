package co.selrovio.tastly

import android.content.Intent
import android.net.Uri
import android.os.Looper
import co.selrovio.tastly.ui.nearbystores.PromotionPhotosActivity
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

    @Test
    fun anAppUpdateNotificationOpensItsStorePage() {
        val url = "https://play.google.com/store/apps/details?id=com.coke.tastly"
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("url", url)

        val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse(url), opened.data)
    }

    @Test
    fun aCouponOpensItsPromotionsPhotosAndANewCampaignTheLoginWhileLoggedOut() {
        val app = RuntimeEnvironment.getApplication()
        val coupon = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("promo_id", 5)).setup().get()
        val opened = shadowOf(coupon).nextStartedActivity
        assertEquals(PromotionPhotosActivity::class.java.name, opened.component!!.className)
        assertEquals(5, opened.getIntExtra(PromotionPhotosActivity.EXTRA_PROMOTION_ID, 0))

        val campaign = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("image_url", "http://img/1.jpg")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(campaign.supportFragmentManager.findFragmentByTag("LoginFragment") != null)
    }
}
