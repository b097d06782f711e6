// Adapter: g.b.a.n_2 is the obfuscated name of com.airbnb.epoxy.EpoxyController; it wraps the real one (field a).
// addInternal(model) is package-private in the real controller: it hands on through EpoxyModel.addTo.
package g.b.a;

import com.airbnb.epoxy.EpoxyController;

public final class n_2 {
    public final EpoxyController a;

    public n_2(EpoxyController a) {
        this.a = a;
    }

    public void addInternal(s<?> model) {
        model.addToController(a);
    }
}
