// Adapter: g.b.a.i0 is the obfuscated name of com.airbnb.epoxy.OnModelClickListener.
package g.b.a;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelClickListener;

public interface i0<T extends EpoxyModel<?>, V> extends OnModelClickListener<T, V> {
}
