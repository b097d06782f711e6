/*
 * Describes one how-to row: it adds four listener fields to HowToBaseModel, creates a
 * HowToEpoxyHolder in G and casts to that type in every holder callback, and names
 * view_holder_how_to_item as its layout. Equality and hashing cover the base state, whether each
 * listener and fragment is set, and the values of howTo and howToVideos. The methods id and w
 * return this so calls can be chained, and p hands the model to a controller through addInternal
 * before calling q.
 */
package app.howto.epoxy;

import co.selrovio.tastly.ui.how_to.HowToEpoxyHolder;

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

public class HowToEpoxyModel extends HowToBaseModel implements w, HowToEpoxyModelBuilder {
  /**
   * Each listener field is public and may be null; equals and hashCode look only at whether it is
   * null.
   */
  public g0<HowToEpoxyModel, HowToEpoxyHolder> onModelBound_OnModelBoundListener;
  public k0<HowToEpoxyModel, HowToEpoxyHolder> onModelUnbound_OnModelUnboundListener;
  public m0<HowToEpoxyModel, HowToEpoxyHolder> onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener;
  public l0<HowToEpoxyModel, HowToEpoxyHolder> onModelVisibilityChanged_OnModelVisibilityChangedListener;

  // Only checks the holder type.
  @Override
  public void D(Object object) {
    HowToEpoxyHolder holder = (HowToEpoxyHolder) object;
  }

  /**
   * Every holder callback below casts to HowToEpoxyHolder, so a holder of another type throws
   * ClassCastException there.
   */
  @Override
  public q G() {
    return new HowToEpoxyHolder();
  }

  @Override
  public void D(q epoxyHolder) {
    HowToEpoxyHolder holder = (HowToEpoxyHolder) epoxyHolder;
  }

  /**
   * Passes the key to the superclass x, then returns this typed as HowToEpoxyModel so chained
   * calls keep the subtype.
   */
  public HowToEpoxyModel id(CharSequence key) {
    super.x(key);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Identity returns early; instanceof also rejects null, and super.equals must agree before any
    // field here is compared.
    if (o == this) return true;
    if (!(o instanceof HowToEpoxyModel)) return false;
    if (!super.equals(o)) return false;
    HowToEpoxyModel that = (HowToEpoxyModel) o;
    // Listeners match by presence only: two different non-null listeners count as equal, but set
    // against null does not.
    if ((onModelBound_OnModelBoundListener == null) != (that.onModelBound_OnModelBoundListener == null)) return false;
    if ((onModelUnbound_OnModelUnboundListener == null) != (that.onModelUnbound_OnModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChanged_OnModelVisibilityChangedListener == null) != (that.onModelVisibilityChanged_OnModelVisibilityChangedListener == null)) return false;
    if ((fragment == null) != (that.fragment == null)) return false;
    // howTo and howToVideos use their own equals, and two nulls count as equal.
    if (howTo != null ? !howTo.equals(that.howTo) : that.howTo != null) return false;
    if (howToVideos != null ? !howToVideos.equals(that.howToVideos) : that.howToVideos != null) return false;
    return true;
  }

  @Override
  public void f(Object object, int position) {
    HowToEpoxyHolder holder = (HowToEpoxyHolder) object;
    // The holder cast runs before E, so a wrong holder type fails before the message and position
    // are passed on.
    E("The model was changed during the bind call.", position);
  }

  @Override
  public int hashCode() {
    // Mirrors equals field for field so equal models hash alike; for example, base hash 7 with
    // only the bound listener set gives 31*7+1 = 218, then 31*218+0 = 6758.
    int result = super.hashCode();
    result = 31 * result + (onModelBound_OnModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnbound_OnModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChanged_OnModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (fragment != null ? 1 : 0);
    result = 31 * result + (howTo != null ? howTo.hashCode() : 0);
    result = 31 * result + (howToVideos != null ? howToVideos.hashCode() : 0);
    return result;
  }

  @Override
  public void m(v viewHolder, Object object, int position) {
    HowToEpoxyHolder holder = (HowToEpoxyHolder) object;
    E("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void p(n_2 controller) {
    // The model is added with addInternal before q receives the same controller; keep that order.
    controller.addInternal(this);
    q(controller);
  }

  @Override
  public String toString() {
    // Listeners are left out of this text, and the superclass string follows the closing brace.
    return "HowToEpoxyModel_{" +
        "fragment=" + fragment +
        ", howTo=" + howTo +
        ", howToVideos=" + howToVideos +
        "}" + super.toString();
  }

  @Override
  public s w(long id) {
    // Stores the numeric id through the superclass, then returns this so the call chains.
    super.w(id);
    return this;
  }

  @Override
  public int u() {
    // Layout resource used for this row.
    return R.layout.view_holder_how_to_item;
  }
}
