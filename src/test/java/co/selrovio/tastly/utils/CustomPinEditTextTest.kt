/*
 * Builds a CustomPinEditText from an empty attribute set, caps it at eight characters and records
 * every code its listener receives. The test compares what was reported before and after the code
 * fills up.
 */
package co.selrovio.tastly.utils

import com.alimuzaffar.lib.pin.PinEntryEditText
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home widgets' code entry: a code of the campaign's length is handed on as entered, upper-cased. */
@RunWith(RobolectricTestRunner::class)
class CustomPinEditTextTest {
    @Test
    fun aCompleteCodeIsHandedOnUpperCased() {
        val entered = mutableListOf<String>()
        val pin = CustomPinEditText(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        pin.setMaxLength(8)
        pin.setOnPinEnteredListener(object : PinEntryEditText.OnPinEnteredListener {
            override fun onPinEntered(sequence: CharSequence?) { entered.add(sequence.toString()) }
        })
        // Seven characters is one short of the maximum, so nothing is reported yet.
        pin.setText("abcd123")
        assertEquals(emptyList<String>(), entered)
        // The eighth character completes the code, and the listener receives it upper-cased.
        pin.append("4")
        assertEquals(listOf("ABCD1234"), entered)
    }
}
