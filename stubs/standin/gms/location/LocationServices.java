/* Stand-in for Play services' LocationServices (the real fused provider binds to Google Play services, which the
   host lacks): hands out the stand-in FusedLocationProviderClient. */
package standin.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
