// Adapter: g.b.a.w is the obfuscated name of com.airbnb.epoxy.GeneratedModel: m(...) is handlePreBind,
// f(...) is handlePostBind.
package g.b.a;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public interface w<T> extends GeneratedModel<T> {
    void m(v viewHolder, T object, int position);

    void f(T object, int position);

    @Override
    default void handlePreBind(EpoxyViewHolder holder, T object, int position) {
        m(new v(holder), object, position);
    }

    @Override
    default void handlePostBind(T object, int position) {
        f(object, position);
    }
}
