// Adapter: g.b.a.v is the obfuscated name of com.airbnb.epoxy.EpoxyViewHolder; it wraps the real one (field a).
package g.b.a;

import com.airbnb.epoxy.EpoxyViewHolder;

public final class v {
    public final EpoxyViewHolder a;

    public v(EpoxyViewHolder a) {
        this.a = a;
    }
}
