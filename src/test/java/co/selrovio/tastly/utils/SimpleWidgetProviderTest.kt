package co.selrovio.tastly.utils

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.widget.ImageView
import app.core2.AppPreferences
import app.model.Country
import backend.BackendServer
import com.coke.tastly.R
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home-screen widget: its update fetches the recipe of the day from the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class SimpleWidgetProviderTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer.start(0)
        System.setProperty("tastly.backend", server.baseUrl())
        AppPreferences.getInstance(RuntimeEnvironment.getApplication())
            .setCountry(Country(org.json.JSONObject("""{"id": 1, "name": "Serbia", "iso3": "SRB", "language": "rs", "config": {}}""")))
    }

    @After
    fun stop() {
        System.clearProperty("tastly.backend")
        server.stop()
    }

    @Test
    fun theWidgetUpdateFillsTheRecipeTitle() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(SimpleWidgetProvider::class.java, R.layout.widget_layout)
        val end = System.currentTimeMillis() + 10_000
        while (widgets.getViewFor(id).findViewById<ImageView>(R.id.widgetImageTextView).drawable == null) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the widget's title" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
