/* Adapter: the obfuscated name of Google Maps' MarkerOptions (final, so not extended): the two fields the app sets,
   b_3 (position) and e (icon). */
package g.h.a.e.j.h;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class c_2 {
    public LatLng b_3;
    public BitmapDescriptor e;
}
