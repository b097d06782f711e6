// Adapter: g.b.a.m0 is the obfuscated name of com.airbnb.epoxy.OnModelVisibilityStateChangedListener (used as a field type only).
package g.b.a;

import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;

public interface m0<T extends EpoxyModel<V>, V> extends OnModelVisibilityStateChangedListener<T, V> {
}
