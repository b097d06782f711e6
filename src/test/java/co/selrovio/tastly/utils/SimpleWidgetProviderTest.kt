package co.selrovio.tastly.utils

import android.appwidget.AppWidgetManager
import android.widget.ImageView
import app.core2.AppPreferences
import app.model.Country
import app.testing.StandInBackend
import app.testing.waitFor
import com.coke.tastly.R
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** The home-screen widget: its update fetches the recipe of the day from the stand-in backend, its picture through Fresco (decoded in
 *  native graphics mode: the legacy BitmapFactory ignores Fresco's inBitmap). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SimpleWidgetProviderTest {
    @get:Rule val backend = StandInBackend()

    @Before
    fun start() {
        // The country is set before the widget is created, so its update runs with one in place.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication())
            .setCountry(Country(org.json.JSONObject("""{"id": 1, "name": "Serbia", "iso3": "SRB", "language": "rs", "config": {}}""")))
    }

    @Test
    fun theWidgetUpdateFillsTheRecipeTitleAndPicture() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Creating the widget runs the provider's update.
        val id = widgets.createWidget(SimpleWidgetProvider::class.java, R.layout.widget_layout)
        // Both images load asynchronously and each is waited for on its own.
        waitFor { widgets.getViewFor(id).findViewById<ImageView>(R.id.widgetImageTextView).drawable != null }
        waitFor { widgets.getViewFor(id).findViewById<ImageView>(R.id.widgetImageView).drawable != null }
    }
}
