/*
 * Opens WebViewFragment over HomeActivity with an address in its arguments, as the picture widget
 * does, and checks that the WebView loads that address and that the close button removes the
 * screen.
 */
package app.webview

import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.webkit.WebView
import co.selrovio.tastly.HomeActivity
import com.coke.tastly.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {

    private fun open(url: String): HomeActivity {
        // commit writes the tutorial flag at once, so it is in place before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putBoolean("tutorial", true).commit()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // as the picture widget opens it
        val fragment = WebViewFragment()
        // The address is given without a scheme.
        fragment.arguments = Bundle().apply { putString("web_url", url) }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.content, fragment, "WebViewFragment").addToBackStack("WebViewFragment").commit()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun thePictureWidgetsAddressLoadsOverHttpAndCloseGoesBack() {
        val activity = open("example.com/offer")
        val web = activity.findViewById<WebView>(R.id.webview)
        assertEquals("http://example.com/offer", shadowOf(web).lastLoadedUrl)

        activity.findViewById<android.view.View>(R.id.button_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Close pops the back stack entry, so no fragment with this tag is left.
        assertNull(activity.supportFragmentManager.findFragmentByTag("WebViewFragment"))
    }
}
