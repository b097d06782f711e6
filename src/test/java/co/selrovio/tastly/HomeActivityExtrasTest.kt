package co.selrovio.tastly

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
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
}
