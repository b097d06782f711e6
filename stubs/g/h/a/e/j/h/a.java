/* Adapter: the obfuscated name of Google Maps' BitmapDescriptor (final, so held, not extended). */
package g.h.a.e.j.h;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;

public class a {
    public final BitmapDescriptor descriptor;

    public a(IObjectWrapper icon) {
        descriptor = new BitmapDescriptor(icon);
    }
}
