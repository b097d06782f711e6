// Adapter for the obfuscated Play services name of com.google.android.gms.common.GooglePlayServicesRepairableException.
package g.h.a.e.e;

import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class h_2 extends GooglePlayServicesRepairableException {
    public h_2(GooglePlayServicesRepairableException e) {
        super(e.getConnectionStatusCode(), e.getMessage(), e.getIntent());
        initCause(e);
    }
}
