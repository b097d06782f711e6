// Adapter: g.b.a.s is the obfuscated name of com.airbnb.epoxy.EpoxyModel. Every generated model of the app is a
// holder model and its w(long) returns s, so s sits on the real EpoxyModelWithHolder and t (EpoxyModelWithHolder)
// extends s. It hands the real members on to the obfuscated ones the generated files define or call:
// u() getDefaultLayout, w(long) id(long), x(CharSequence) id(CharSequence), p(n_2) addTo, q(n_2)
// addWithDebugValidation, D(holder) unbind, A() onMutation, E(String, int) validateStateHasNotChangedSinceAdded.
package g.b.a;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;

public abstract class s<T extends EpoxyHolder> extends EpoxyModelWithHolder<T> {
    public abstract int u();

    @Override
    protected int getDefaultLayout() {
        return u();
    }

    public s<T> w(long id) {
        super.id(id);
        return this;
    }

    public s<T> x(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        p(new n_2(controller));
    }

    public void p(n_2 controller) {
        controller.addInternal(this);
    }

    void addToController(EpoxyController controller) {
        super.addTo(controller);
    }

    protected final void q(n_2 controller) {
        addWithDebugValidation(controller.a);
    }

    @Override
    public void unbind(T holder) {
        D(holder);
    }

    public void D(T holder) {
        super.unbind(holder);
    }

    public void D(q holder) {
    }

    public void D(Object holder) {
    }

    protected final void A() {
        onMutation();
    }

    protected final void E(String message, int position) {
        validateStateHasNotChangedSinceAdded(message, position);
    }
}
