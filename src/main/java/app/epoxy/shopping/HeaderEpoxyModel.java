/*
 * Models the header row of one shopping list: setters store the fragment, an int pie level in
 * progressLevel, the open state in expanded, the ShoppingList and a two-argument callback on
 * fields inherited from PieModel, while setText hands text to x. u gives
 * R.layout.view_holder_header and G a new PieViewHolder. equals and hashCode treat the pie level,
 * open flag and list as values but the fragment, the callback and the four listener fields only as
 * present or absent. D removes the click listener from the holder's item view.
 */
package app.epoxy.shopping;

import app.model.ShoppingList;

import com.coke.tastly.R;

import androidx.fragment.app.Fragment;

import g.b.a.g0;
import g.b.a.k0;
import g.b.a.l0;
import g.b.a.m0;
import g.b.a.n_2;
import g.b.a.q;
import g.b.a.s;
import g.b.a.v;
import g.b.a.w;

import kotlin.jvm.functions.Function2;

public class HeaderEpoxyModel extends PieModel implements w<PieViewHolder>, HeaderBuilder {

    public g0<app.epoxy.shopping.HeaderEpoxyModel, PieViewHolder> onBindListener;
    public k0<app.epoxy.shopping.HeaderEpoxyModel, PieViewHolder> onUnbindListener;
    public m0<app.epoxy.shopping.HeaderEpoxyModel, PieViewHolder> onVisibilityStateChangedListener;
    public l0<app.epoxy.shopping.HeaderEpoxyModel, PieViewHolder> onVisibilityChangedListener;

    @Override
    public HeaderBuilder setFragment(Fragment fragmentParam) {
        A();
        fragment = fragmentParam;
        return this;
    }

    @Override
    public HeaderBuilder setText(CharSequence p0) {
        super.x(p0);
        return this;
    }

    @Override
    public HeaderBuilder setOpen(boolean isOpen) {
        A();
        this.expanded = isOpen;
        return this;
    }

    @Override
    public HeaderBuilder setShoppingList(ShoppingList item) {
        A();
        this.shoppingList = item;
        return this;
    }

    @Override
    public HeaderBuilder setOnItemCheckedListener(Function2<? super ShoppingList, ? super Boolean, kotlin.Unit> stringShoppingListBooleanFunction2) {
        A();
        this.listener = stringShoppingListBooleanFunction2;
        return this;
    }

    @Override
    public HeaderBuilder setPie(int i) {
        A();
        this.progressLevel = i;
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HeaderEpoxyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HeaderEpoxyModel that = (HeaderEpoxyModel) o;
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
        // Pie level and open flag compare as primitives, so moving the level from 3 to 4 or
        // toggling open makes the models unequal.
        if (progressLevel != that.progressLevel) {
            return false;
        }
        if (expanded != that.expanded) {
            return false;
        }
        if (shoppingList != null ? !shoppingList.equals(that.shoppingList) : that.shoppingList != null) {
            return false;
        }
        if ((listener == null) != (that.listener == null)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (fragment != null ? 1 : 0);
        // progressLevel is added directly and then multiplied by 31 three more times, so a level
        // one higher (3 to 4) shifts the hash by 31^3 = 29791, wrapping on int overflow.
        result = 31 * result + progressLevel;
        result = 31 * result + (expanded ? 1 : 0);
        result = 31 * result + (shoppingList != null ? shoppingList.hashCode() : 0);
        result = 31 * result + (listener != null ? 1 : 0);
        return result;
    }

    @Override
    public void m(v holder, PieViewHolder object, int position) {
        E("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void f(PieViewHolder object, int position) {
        E("The model was changed during the bind call.", position);
    }

    @Override
    public void D(PieViewHolder holder) {
        // After this the item view holds no click callback from this model.
        holder.getItemView().setOnClickListener(null);
    }

    @Override
    public s w(long id) {
        super.w(id);
        return this;
    }

    @Override
    public int u() {
        return R.layout.view_holder_header;
    }

    @Override
    public q G() {
        return new PieViewHolder();
    }

    @Override
    public void p(n_2 controller) {
        controller.addInternal(this);
        q(controller);
    }

    @Override
    public String toString() {
        // Prints fragment, pie, open and list but leaves out the callback.
        return "HeaderNameEpoxyModel_{" +
                "fragment=" + fragment +
                ", pie=" + progressLevel +
                ", open=" + expanded +
                ", shoppingList=" + shoppingList +
                "}" + super.toString();
    }
}
