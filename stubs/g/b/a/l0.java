// Adapter: g.b.a.l0 is the obfuscated name of com.airbnb.epoxy.OnModelVisibilityChangedListener (used as a field type only).
package g.b.a;

import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyModel;

public interface l0<T extends EpoxyModel<V>, V> extends OnModelVisibilityChangedListener<T, V> {
}
