/* Adapter: the obfuscated name of Play services' IObjectWrapper (play-services-basement 17.0.0). */
package g.h.a.e.f;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface b extends IObjectWrapper {
}
