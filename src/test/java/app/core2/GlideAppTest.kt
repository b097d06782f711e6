/*
 * Checks the app's Glide setup. A request made through AppUtils.glide has the app's
 * AppRequestBuilder type and puts a drawable into an ImageView, and GlideApp's request manager
 * returns that same builder type. Native graphics mode is used so real bitmaps can be decoded.
 */
package app.core2

import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.coke.tastly.R
import app.core.AppUtils
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GlideAppTest {

    /**
     * Glide keeps a process-wide instance; tearing it down after each test keeps one test's Glide
     * from carrying into the next.
     */
    @After
    fun tearDown() = Glide.tearDown()

    @Test
    fun theAppsGlideLoadsAnImageIntoItsView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val image = ImageView(activity)
        activity.setContentView(image)

        val request = AppUtils.glide(activity).u(R.mipmap.ic_launcher_tastly)
        assertTrue(request is AppRequestBuilder<*>)
        request.E(image)
        // The load finishes asynchronously, so the loop idles the main looper and sleeps up to 100
        // times, about 2 seconds, stopping once a drawable is set.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (image.drawable != null) break
            Thread.sleep(20)
        }
        assertNotNull(image.drawable)
    }

    @Test
    fun theRequestManagerMakesTheAppsTypedBuilders() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val requests = GlideApp.with(activity)
        assertTrue(requests.asBitmap() is AppRequestBuilder<*>)
        assertTrue(requests.loadFromUrl("http://127.0.0.1/x.jpg").applyOptions() is AppRequestBuilder<*>)
    }
}
