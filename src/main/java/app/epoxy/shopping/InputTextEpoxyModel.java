/*
 * Describes one list row built from a fragment, a text, an expanded flag and a click listener,
 * each set through InputTextBuilder methods that return this so calls chain. The layout comes from
 * u, and G makes a fresh CreateListHolder each time. Equality and hashing combine the superclass's
 * result with whether each listener and the fragment are set, not which objects they hold. The
 * fragment, focus and click setters call A before writing their field, while setText hands the
 * text to super.x.
 */
package app.epoxy.shopping;

import com.coke.tastly.R;

import androidx.fragment.app.Fragment;

import g.b.a.g0;
import com.airbnb.epoxy.OnModelClickListener;
import g.b.a.k0;
import g.b.a.l0;
import g.b.a.m0;
import g.b.a.n_2;
import g.b.a.q;
import g.b.a.s;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import g.b.a.v;
import g.b.a.w;

public class InputTextEpoxyModel extends CreateListModel implements w<CreateListHolder>, InputTextBuilder {

    /**
     * The four listener fields count in equals and hashCode only by being null or non-null.
     */
    public g0<app.epoxy.shopping.InputTextEpoxyModel, CreateListHolder> onBindListener;
    public k0<app.epoxy.shopping.InputTextEpoxyModel, CreateListHolder> onUnbindListener;
    public m0<app.epoxy.shopping.InputTextEpoxyModel, CreateListHolder> onVisibilityStateChangedListener;
    public l0<app.epoxy.shopping.InputTextEpoxyModel, CreateListHolder> onVisibilityChangedListener;

    @Override
    public InputTextBuilder setFragment(Fragment fragmentParam) {
        // A runs before fragment changes, the same order used in setFocus and setClickListener.
        A();
        this.fragment = fragmentParam;
        return this;
    }

    @Override
    public InputTextBuilder setText(CharSequence p0) {
        // A is not called here; the text goes straight to super.x.
        super.x(p0);
        return this;
    }

    @Override
    public InputTextBuilder setFocus(boolean isOpen) {
        A();
        this.expanded = isOpen;
        return this;
    }

    @Override
    public InputTextBuilder setClickListener(OnModelClickListener<InputTextEpoxyModel, CreateListHolder> onModelClickListener) {
        A();
        // The caller's listener is wrapped in a new WrappedEpoxyModelClickListener on every call
        // rather than stored as given.
        this.clickListener = new WrappedEpoxyModelClickListener<>(onModelClickListener);
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof InputTextEpoxyModel)) {
            return false;
        }
        // The superclass comparison runs first, so any base-state difference returns false before
        // the field checks.
        if (!super.equals(o)) {
            return false;
        }
        InputTextEpoxyModel that = (InputTextEpoxyModel) o;
        if ((onBindListener == null) != (that.onBindListener == null)) {
            return false;
        }
        if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
        }
        if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            return false;
        }
        if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
        }
        if ((fragment == null) != (that.fragment == null)) {
            return false;
        }
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        if (expanded != that.expanded) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Each check adds 0 or 1 in a 31-multiplier chain that mirrors equals; with a super hash
        // of 2 and only expanded true, the result is 2·31^7 + 1.
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (fragment != null ? 1 : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        result = 31 * result + (expanded ? 1 : 0);
        return result;
    }

    @Override
    public void m(v holder, CreateListHolder object, int position) {
        // Passes a fixed message and the position to E; neither holder argument is used.
        E("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void f(CreateListHolder object, int position) {
        E("The model was changed during the bind call.", position);
    }

    @Override
    public void D(CreateListHolder holder) {
        // Clears the click listener set on the holder's constraint.
        holder.getConstraint().setOnClickListener(null);
    }

    @Override
    public s w(long id) {
        // Returns this after super.w so the id call keeps working on this model.
        super.w(id);
        return this;
    }

    @Override
    public int u() {
        return R.layout.view_holder_input_text_shopping_list;
    }

    @Override
    public q G() {
        return new CreateListHolder();
    }

    @Override
    public void p(n_2 controller) {
        // addInternal runs before q, so the controller has this model before q is given the
        // controller.
        controller.addInternal(this);
        q(controller);
    }

    @Override
    public String toString() {
        // The expanded flag is printed under the label focus, and the superclass's text follows
        // the closing brace.
        return "InputTextEpoxyModel_{" +
                "fragment=" + fragment +
                ", clickListener=" + clickListener +
                ", focus=" + expanded +
                "}" + super.toString();
    }
}
