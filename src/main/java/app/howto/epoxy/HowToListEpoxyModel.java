/*
 * Describes one how-to list row on top of HowToListBaseModel, with G creating a
 * RecipeDetailFragment as its holder and every holder callback casting to that type.
 * recipeFragment and howTo call A before they write fragment or recipeHowTo, then return this, so
 * the setters can be chained with id and w. Equality and hashing cover the base model, whether
 * each of the four listeners and fragment is set, and the values of howToVideo and recipeHowTo.
 * The layout is view_holder_how_to_list_item, and p registers the model with a controller through
 * addInternal before calling q.
 */
package app.howto.epoxy;

import com.coke.tastly.R;

import g.b.a.g0;
import g.b.a.k0;
import g.b.a.l0;
import g.b.a.m0;
import g.b.a.n_2;
import g.b.a.q;
import g.b.a.s;
import g.b.a.v;
import g.b.a.w;

public class HowToListEpoxyModel extends HowToListBaseModel implements w, HowToListEpoxyModelBuilder {
  /**
   * Public listener fields that may stay null; only whether each is null affects equality.
   */
  public g0<HowToListEpoxyModel, RecipeDetailFragment> onModelBound_OnModelBoundListener;
  public k0<HowToListEpoxyModel, RecipeDetailFragment> onModelUnbound_OnModelUnboundListener;
  public m0<HowToListEpoxyModel, RecipeDetailFragment> onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener;
  public l0<HowToListEpoxyModel, RecipeDetailFragment> onModelVisibilityChanged_OnModelVisibilityChangedListener;

  // Only checks the holder type.
  @Override
  public void D(Object object) {
    RecipeDetailFragment holder = (RecipeDetailFragment) object;
  }

  @Override
  public q G() {
    // The type created here must match the casts in D, f and m, or those casts throw.
    return new RecipeDetailFragment();
  }

  @Override
  public void D(q epoxyHolder) {
    RecipeDetailFragment holder = (RecipeDetailFragment) epoxyHolder;
  }

  /**
   * Delegates the key to the superclass x and returns this model with its own type for chaining.
   */
  public HowToListEpoxyModel id(CharSequence key) {
    super.x(key);
    return this;
  }

  // Builder setters RecipeItemHowToVH calls: the recipe's fragment and one of its how-to videos
  public HowToListEpoxyModel recipeFragment(androidx.fragment.app.Fragment recipeFragment) {
    // A is called before each field write; keep it first in every setter.
    A();
    // Only whether fragment is null counts in equals and hashCode, so replacing one fragment with
    // another leaves equality unchanged.
    this.fragment = recipeFragment;
    return this;
  }

  public HowToListEpoxyModel howTo(app.model.RecipeHowTo howTo) {
    A();
    // The parameter howTo is stored in recipeHowTo, which equals and hashCode compare by value.
    this.recipeHowTo = howTo;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof HowToListEpoxyModel)) return false;
    // The superclass state must match before the fields of this class are checked.
    if (!super.equals(o)) return false;
    HowToListEpoxyModel that = (HowToListEpoxyModel) o;
    // The four listeners and fragment match on presence, not identity.
    if ((onModelBound_OnModelBoundListener == null) != (that.onModelBound_OnModelBoundListener == null)) return false;
    if ((onModelUnbound_OnModelUnboundListener == null) != (that.onModelUnbound_OnModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChanged_OnModelVisibilityChangedListener == null) != (that.onModelVisibilityChanged_OnModelVisibilityChangedListener == null)) return false;
    if ((fragment == null) != (that.fragment == null)) return false;
    // howToVideo and recipeHowTo match by value, and null equals null.
    if (howToVideo != null ? !howToVideo.equals(that.howToVideo) : that.howToVideo != null) return false;
    if (recipeHowTo != null ? !recipeHowTo.equals(that.recipeHowTo) : that.recipeHowTo != null) return false;
    return true;
  }

  @Override
  public void f(Object object, int position) {
    RecipeDetailFragment holder = (RecipeDetailFragment) object;
    // Passes the message and adapter position to E once the holder cast succeeds.
    E("The model was changed during the bind call.", position);
  }

  @Override
  public int hashCode() {
    // Follows equals step by step; for example, base hash 3 with only fragment set gives 93, 2883,
    // 89373, 2770563, then 31*2770563+1 = 85887454.
    int result = super.hashCode();
    result = 31 * result + (onModelBound_OnModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnbound_OnModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChanged_OnModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (fragment != null ? 1 : 0);
    result = 31 * result + (howToVideo != null ? howToVideo.hashCode() : 0);
    result = 31 * result + (recipeHowTo != null ? recipeHowTo.hashCode() : 0);
    return result;
  }

  @Override
  public void m(v viewHolder, Object object, int position) {
    RecipeDetailFragment holder = (RecipeDetailFragment) object;
    E("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void p(n_2 controller) {
    // addInternal runs before q, both on the same controller.
    controller.addInternal(this);
    q(controller);
  }

  @Override
  public String toString() {
    // Log text covers fragment, howToVideo and recipeHowTo, followed by the superclass string.
    return "HowToListEpoxyModel_{" +
        "fragment=" + fragment +
        ", howToVideo=" + howToVideo +
        ", recipeHowTo=" + recipeHowTo +
        "}" + super.toString();
  }

  @Override
  public s w(long id) {
    // Sets the id through the superclass and returns this.
    super.w(id);
    return this;
  }

  @Override
  public int u() {
    return R.layout.view_holder_how_to_list_item;
  }
}
