// Adapter: g.b.a.s0 is the obfuscated name of com.airbnb.epoxy.WrappedEpoxyModelClickListener (a final class):
// it wraps a real one and hands the clicks on to it.
package g.b.a;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

public final class s0<T extends EpoxyModel<?>, V> implements View.OnClickListener, View.OnLongClickListener {
    private final WrappedEpoxyModelClickListener<T, V> listener;

    public s0(OnModelClickListener<T, V> clickListener) {
        listener = new WrappedEpoxyModelClickListener<>(clickListener);
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }

    @Override
    public boolean onLongClick(View view) {
        return listener.onLongClick(view);
    }
}
