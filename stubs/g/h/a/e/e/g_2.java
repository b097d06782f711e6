// Adapter for the obfuscated Play services name of com.google.android.gms.common.GooglePlayServicesNotAvailableException
// (final in play-services-basement, so this one carries it as its cause).
package g.h.a.e.e;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public class g_2 extends Exception {
    public final int errorCode;

    public g_2(GooglePlayServicesNotAvailableException e) {
        super("Google Play services not available (" + e.errorCode + ")", e);
        this.errorCode = e.errorCode;
    }
}
