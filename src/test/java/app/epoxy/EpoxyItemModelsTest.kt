/*
 * Builds an Epoxy list of four models in a real activity: three title models from the promo,
 * how-to and loyalty packages, and one input-text model. It lays the list out and checks each
 * title's text. It then checks that a click on the input item reaches the model click listener
 * with that same model instance.
 */
package app.epoxy

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.epoxy.promo.PromoTitleEpoxyModel
import app.epoxy.shopping.InputTextEpoxyModel
import app.howto.epoxy.HowToTitleEpoxyModel
import app.loyalty.epoxy.TitleEpoxyModel
import com.airbnb.epoxy.EpoxyController
import com.coke.tastly.R
import com.airbnb.epoxy.OnModelClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EpoxyItemModelsTest {

    // The title models of the promo banner, how-to and loyalty lists bind their titles through both holder-model
    // shapes (bind / the obfuscated r), and the create-list item hands its click on to the model click listener.
    @Test
    fun titleModelsBindAndTheCreateListItemHandsItsClickOn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Set by the click listener below; it stays null unless the click gets through.
        var clicked: InputTextEpoxyModel? = null
        // Created outside buildModels so the test holds the very instance the listener must
        // report, which assertSame checks.
        val inputText = InputTextEpoxyModel()
        val controller = object : EpoxyController() {
            override fun buildModels() {
                // Models are added in the order promo, how-to, loyalty, input, which is the child
                // order the assertions below index by.
                PromoTitleEpoxyModel().apply { setText6("promo_banner_title"); setTitle("Summer recipes") }.addTo(this)
                HowToTitleEpoxyModel().apply { id("title"); title = "How to" }.let { add(it) }
                TitleEpoxyModel().apply { id("loyalty_title"); title = "Prizes" }.addTo(this)
                inputText.setText("create_list")
                inputText.setFocus(false)
                // The listener stores the clicked model and ignores the other three arguments.
                inputText.setClickListener(OnModelClickListener { model, _, _, _ -> clicked = model })
                inputText.addTo(this)
            }
        }
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = controller.adapter
        activity.setContentView(list)
        controller.requestModelBuild()
        // Runs the model build requested above. The fixed 1080 by 2000 measure and layout then let
        // the RecyclerView create its rows.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)

        // All four rows must exist as children, so the 2000-pixel height has to fit them.
        assertEquals(4, list.childCount)
        assertEquals(listOf("Summer recipes", "How to", "Prizes"), (0..2).map {
            list.getChildAt(it).findViewById<TextView>(R.id.text_title).text.toString()
        })
        // The click goes to the input row's constraint layout, which is expected to pass it on to
        // the listener set above.
        list.getChildAt(3).findViewById<View>(R.id.constraint_input_text).performClick()
        assertSame(inputText, clicked)
    }
}
