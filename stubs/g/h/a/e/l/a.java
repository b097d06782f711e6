// Adapter for the obfuscated Play services name of com.google.android.gms.security.ProviderInstaller
// (play-services-basement 17.0.0): `a(context)` = installIfNeeded, its exceptions under their obfuscated names.
package g.h.a.e.l;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

public final class a {
    private a() {
    }

    public static void a(Context context) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            throw e;
        } catch (GooglePlayServicesNotAvailableException e) {
            throw e;
        }
    }
}
