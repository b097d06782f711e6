/*
 * Models one recipe card in the promo banner: setFragment and setRecipe store on fields inherited
 * from RecipeCardModel, setText hands its text to x on the superclass, and each returns this for
 * chaining. u gives R.layout.view_holder_promo_banner_recipe and G a new RecipeCardHolder. equals
 * and hashCode weigh the recipe by value but the fragment and listener fields only by presence, so
 * a model holding another Fragment still matches when the recipes are equal.
 */
package app.epoxy.promo;

import app.model.Recipe;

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

public class PromoRecipeEpoxyModel extends RecipeCardModel implements w<RecipeCardHolder>, PromoRecipeBuilder {

    /**
     * Read by equals and hashCode only as set or unset; no setter here assigns them.
     */
    public g0<app.epoxy.promo.PromoRecipeEpoxyModel, RecipeCardHolder> onBindListener;
    public k0<app.epoxy.promo.PromoRecipeEpoxyModel, RecipeCardHolder> onUnbindListener;
    public m0<app.epoxy.promo.PromoRecipeEpoxyModel, RecipeCardHolder> onVisibilityStateChangedListener;
    public l0<app.epoxy.promo.PromoRecipeEpoxyModel, RecipeCardHolder> onVisibilityChangedListener;

    @Override
    public PromoRecipeBuilder setFragment(Fragment fragmentParam) {
        A();
        fragment = fragmentParam;
        return this;
    }

    @Override
    public PromoRecipeBuilder setText(CharSequence p0) {
        // The text goes to x on the superclass rather than to a field of this class.
        super.x(p0);
        return this;
    }

    @Override
    public PromoRecipeBuilder setRecipe(Recipe item) {
        A();
        this.recipe = item;
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PromoRecipeEpoxyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PromoRecipeEpoxyModel that = (PromoRecipeEpoxyModel) o;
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
        // recipe is the one field compared with equals; a null recipe matches only another null
        // recipe.
        if (recipe != null ? !recipe.equals(that.recipe) : that.recipe != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order and manner as equals, presence as 1 or 0 and the
        // recipe through its own hashCode, so equal models hash alike.
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (fragment != null ? 1 : 0);
        result = 31 * result + (recipe != null ? recipe.hashCode() : 0);
        return result;
    }

    @Override
    public void m(v holder, RecipeCardHolder object, int position) {
        E("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void f(RecipeCardHolder object, int position) {
        E("The model was changed during the bind call.", position);
    }

    @Override
    public void D(RecipeCardHolder holder) {
        // Adds nothing to the superclass's D for this holder type.
        super.D(holder);
    }

    @Override
    public s w(long id) {
        super.w(id);
        return this;
    }

    @Override
    public int u() {
        return R.layout.view_holder_promo_banner_recipe;
    }

    @Override
    public q G() {
        return new RecipeCardHolder();
    }

    @Override
    public void p(n_2 controller) {
        // Registers the model with the controller through addInternal, then passes the controller
        // on to q.
        controller.addInternal(this);
        q(controller);
    }

    @Override
    public String toString() {
        return "PromoBannerRecipeEpoxyModel_{" +
                "recipe=" + recipe +
                "}" + super.toString();
    }
}
