// Adapter: g.b.a.g0 is the obfuscated name of com.airbnb.epoxy.OnModelBoundListener (used as a field type only).
package g.b.a;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.EpoxyModel;

public interface g0<T extends EpoxyModel<?>, V> extends OnModelBoundListener<T, V> {
}
