/*
 * Opens the prize rules over HomeActivity through showPrizeRules, checks that they fill the
 * content container, and checks that their OK button takes them off again.
 */
package app.terms

import android.os.Looper
import co.selrovio.tastly.HomeActivity
import com.coke.tastly.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The loyalty screens as HomeActivity opens them. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyScreensTest {

    @Test
    fun prizeRulesOpenOverTheScreenAndOkGoesBack() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.showPrizeRules("https://img/rules.png", 0)
        // Commits the transaction the call posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is PrizeRulesFragment)

        activity.findViewById<android.view.View>(R.id.button_ok).performClick()
        // After OK, the content container no longer holds the rules screen.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.supportFragmentManager.findFragmentById(R.id.content) is PrizeRulesFragment)
    }
}
