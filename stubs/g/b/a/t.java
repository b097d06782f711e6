// Adapter: g.b.a.t is the obfuscated name of com.airbnb.epoxy.EpoxyModelWithHolder (on s, see there):
// G() is createNewHolder(), r(holder) is bind(holder).
package g.b.a;

import com.airbnb.epoxy.EpoxyHolder;

public abstract class t<T extends EpoxyHolder> extends s<T> {
    public abstract q G();

    @Override
    @SuppressWarnings("unchecked")
    protected T createNewHolder() {
        return (T) G();
    }

    @Override
    public void bind(T holder) {
        r(holder);
    }

    public void r(T holder) {
        super.bind(holder);
    }
}
