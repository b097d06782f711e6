// Adapter: g.b.a.k0 is the obfuscated name of com.airbnb.epoxy.OnModelUnboundListener (used as a field type only).
package g.b.a;

import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.EpoxyModel;

public interface k0<T extends EpoxyModel<?>, V> extends OnModelUnboundListener<T, V> {
}
