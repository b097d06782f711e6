/*
 * Models one ingredient row of a shopping list: setFragment and setItemEntity store on fields
 * inherited from ShoppingItemModel, setText hands text to x, and each returns this for chaining. u
 * gives R.layout.view_holder_item_ingredient and G a new ShoppingItemHolder. equals and hashCode
 * compare the Ingredient2 by value and the fragment and listener fields by presence. D detaches
 * the delete button's click listener and the checkbox's checked-change listener from the holder.
 */
package app.epoxy.shopping;

import app.model.Ingredient2;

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

public class IngredientEpoxyModel extends ShoppingItemModel implements w<ShoppingItemHolder>, IngredientBuilder {

    /**
     * Read only as null or not null by equals and hashCode.
     */
    public g0<app.epoxy.shopping.IngredientEpoxyModel, ShoppingItemHolder> onBindListener;
    public k0<app.epoxy.shopping.IngredientEpoxyModel, ShoppingItemHolder> onUnbindListener;
    public m0<app.epoxy.shopping.IngredientEpoxyModel, ShoppingItemHolder> onVisibilityStateChangedListener;
    public l0<app.epoxy.shopping.IngredientEpoxyModel, ShoppingItemHolder> onVisibilityChangedListener;

    @Override
    public IngredientBuilder setFragment(Fragment fragmentParam) {
        A();
        fragment = fragmentParam;
        return this;
    }

    @Override
    public IngredientBuilder setText(CharSequence p0) {
        super.x(p0);
        return this;
    }

    @Override
    public IngredientBuilder setItemEntity(Ingredient2 item) {
        A();
        this.itemEntity = item;
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IngredientEpoxyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        IngredientEpoxyModel that = (IngredientEpoxyModel) o;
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
        // Two rows are equal only if their Ingredient2 items are equal by that class's equals, or
        // both null; a different Fragment instance alone does not matter.
        if (itemEntity != null ? !itemEntity.equals(that.itemEntity) : that.itemEntity != null) {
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
        // Last term of a hash built in the same field order as equals, so equal rows hash alike.
        result = 31 * result + (itemEntity != null ? itemEntity.hashCode() : 0);
        return result;
    }

    @Override
    public void m(v holder, ShoppingItemHolder object, int position) {
        E("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void f(ShoppingItemHolder object, int position) {
        E("The model was changed during the bind call.", position);
    }

    @Override
    public void D(ShoppingItemHolder holder) {
        // Both listeners are set to null so the views keep no callback from this row once D has
        // run; a checked-change listener left on the checkbox would still fire on any later change
        // of that view's checked state.
        holder.getDeleteButton().setOnClickListener(null);
        holder.getCheckbox().setOnCheckedChangeListener(null);
    }

    @Override
    public s w(long id) {
        // Returns this after setting the id so calls can chain.
        super.w(id);
        return this;
    }

    @Override
    public int u() {
        return R.layout.view_holder_item_ingredient;
    }

    @Override
    public q G() {
        return new ShoppingItemHolder();
    }

    @Override
    public void p(n_2 controller) {
        controller.addInternal(this);
        q(controller);
    }

    @Override
    public String toString() {
        // Shows fragment and itemEntity before the superclass text.
        return "ItemIngredientEpoxyModel_{" +
                "fragment=" + fragment +
                ", itemEntity=" + itemEntity +
                "}" + super.toString();
    }
}
