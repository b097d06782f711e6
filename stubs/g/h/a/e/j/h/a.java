/* Adapter: the obfuscated name of Google Maps' BitmapDescriptor (final, so held, not extended). */
package g.h.a.e.j.h;

import com.google.android.gms.maps.model.BitmapDescriptor;

import g.h.a.e.f.b;

public class a {
    public final BitmapDescriptor descriptor;

    public a(b icon) {
        descriptor = new BitmapDescriptor(icon);
    }
}
