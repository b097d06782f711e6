// Adapter: the obfuscated name of the pin-entry library's PinEntryEditText.OnPinEnteredListener
// (onPinEntered = `a`), which the home widgets' code entries implement.
package g.c.a.a.a;

import com.alimuzaffar.lib.pin.PinEntryEditText;

public interface d_2 extends PinEntryEditText.OnPinEnteredListener {
    void a(CharSequence sequence);

    @Override
    default void onPinEntered(CharSequence sequence) {
        a(sequence);
    }
}
