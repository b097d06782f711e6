/*
 * Describes a title row for the how-to screen built on TitleModel, creating a TitleHolder in G and
 * casting to that type in every holder callback. Equality and hashing cover the base model,
 * whether each of the four listeners is set, and the value of title. id and w return this for
 * chaining, p adds the model to a controller through addInternal before calling q, and the layout
 * is item_how_to_title.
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

public class HowToTitleEpoxyModel extends app.epoxy.promo.TitleModel implements w, HowToTitleEpoxyModelBuilder {
  /**
   * Public, nullable listener fields; equals and hashCode only test whether each one is set.
   */
  public g0<HowToTitleEpoxyModel, app.epoxy.promo.TitleHolder> onModelBound_OnModelBoundListener;
  public k0<HowToTitleEpoxyModel, app.epoxy.promo.TitleHolder> onModelUnbound_OnModelUnboundListener;
  public m0<HowToTitleEpoxyModel, app.epoxy.promo.TitleHolder> onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener;
  public l0<HowToTitleEpoxyModel, app.epoxy.promo.TitleHolder> onModelVisibilityChanged_OnModelVisibilityChangedListener;

  // Only checks the holder type.
  @Override
  public void D(Object object) {
    app.epoxy.promo.TitleHolder holder = (app.epoxy.promo.TitleHolder) object;
  }

  @Override
  public q G() {
    // Casts in D, f and m expect this same TitleHolder type.
    return new app.epoxy.promo.TitleHolder();
  }

  @Override
  public void D(q epoxyHolder) {
    app.epoxy.promo.TitleHolder holder = (app.epoxy.promo.TitleHolder) epoxyHolder;
  }

  /**
   * Sends the key to the superclass x and returns this typed as HowToTitleEpoxyModel.
   */
  public HowToTitleEpoxyModel id(CharSequence key) {
    super.x(key);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof HowToTitleEpoxyModel)) return false;
    // Superclass fields must match before listeners and title are compared.
    if (!super.equals(o)) return false;
    HowToTitleEpoxyModel that = (HowToTitleEpoxyModel) o;
    if ((onModelBound_OnModelBoundListener == null) != (that.onModelBound_OnModelBoundListener == null)) return false;
    if ((onModelUnbound_OnModelUnboundListener == null) != (that.onModelUnbound_OnModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChanged_OnModelVisibilityChangedListener == null) != (that.onModelVisibilityChanged_OnModelVisibilityChangedListener == null)) return false;
    // title is the only data field compared here, and two nulls count as equal.
    if (title != null ? !title.equals(that.title) : that.title != null) return false;
    return true;
  }

  @Override
  public void f(Object object, int position) {
    app.epoxy.promo.TitleHolder holder = (app.epoxy.promo.TitleHolder) object;
    // The holder cast comes first, then the message and position go to E.
    E("The model was changed during the bind call.", position);
  }

  @Override
  public int hashCode() {
    // For example, base hash 5 with no listeners and a null title gives 5*31^5 = 5*28629151 =
    // 143145755.
    int result = super.hashCode();
    result = 31 * result + (onModelBound_OnModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnbound_OnModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChanged_OnModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    return result;
  }

  @Override
  public void m(v viewHolder, Object object, int position) {
    app.epoxy.promo.TitleHolder holder = (app.epoxy.promo.TitleHolder) object;
    E("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void p(n_2 controller) {
    // addInternal runs before q with the same controller.
    controller.addInternal(this);
    q(controller);
  }

  @Override
  public String toString() {
    // Log text starts with TitleEpoxyModel_ and shows only title before the superclass string.
    return "TitleEpoxyModel_{" +
        "title=" + title +
        "}" + super.toString();
  }

  @Override
  public s w(long id) {
    // Stores the id via the superclass and returns this.
    super.w(id);
    return this;
  }

  @Override
  public int u() {
    return R.layout.item_how_to_title;
  }
}
