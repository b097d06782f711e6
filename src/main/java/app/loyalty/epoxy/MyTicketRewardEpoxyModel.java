/*
 * Describes a reward row for a loyalty ticket screen built on OrderRewardItem, creating a
 * PrizeHolder in G and casting to that type in every holder callback. Equality and hashing cover
 * the base model, whether each of the four listeners and fragment is set, and the values of reward
 * and orderReward. The methods id and w return this for chaining. p adds the model to a controller
 * through addInternal before calling q, and the layout is item_loyalty_my_ticket_reward.
 */
package app.loyalty.epoxy;

import com.coke.tastly.R;

public class MyTicketRewardEpoxyModel extends OrderRewardItem implements g.b.a.w, MyTicketRewardEpoxyModelBuilder {
  /**
   * Listener fields may be null; only whether each is null affects equals and hashCode.
   */
  public g.b.a.g0<MyTicketRewardEpoxyModel, PrizeHolder> onModelBound_OnModelBoundListener;
  public g.b.a.k0<MyTicketRewardEpoxyModel, PrizeHolder> onModelUnbound_OnModelUnboundListener;
  public g.b.a.m0<MyTicketRewardEpoxyModel, PrizeHolder> onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener;
  public g.b.a.l0<MyTicketRewardEpoxyModel, PrizeHolder> onModelVisibilityChanged_OnModelVisibilityChangedListener;

  // Only checks the holder type.
  @Override
  public void D(Object object) {
    PrizeHolder holder = (PrizeHolder) object;
  }

  @Override
  public g.b.a.q G() {
    // D, f and m all cast to PrizeHolder, so the holder created here must keep that type.
    return new PrizeHolder();
  }

  @Override
  public void D(g.b.a.q epoxyHolder) {
    PrizeHolder holder = (PrizeHolder) epoxyHolder;
  }

  /**
   * Passes the key to the superclass x and returns this model for chaining.
   */
  public MyTicketRewardEpoxyModel id(CharSequence key) {
    super.x(key);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MyTicketRewardEpoxyModel)) return false;
    // The superclass must agree before this class compares its own fields.
    if (!super.equals(o)) return false;
    MyTicketRewardEpoxyModel that = (MyTicketRewardEpoxyModel) o;
    if ((onModelBound_OnModelBoundListener == null) != (that.onModelBound_OnModelBoundListener == null)) return false;
    if ((onModelUnbound_OnModelUnboundListener == null) != (that.onModelUnbound_OnModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChanged_OnModelVisibilityChangedListener == null) != (that.onModelVisibilityChanged_OnModelVisibilityChangedListener == null)) return false;
    // fragment counts only by presence, whereas reward and orderReward are compared by value, with
    // null matching null.
    if ((fragment == null) != (that.fragment == null)) return false;
    if (reward != null ? !reward.equals(that.reward) : that.reward != null) return false;
    if (orderReward != null ? !orderReward.equals(that.orderReward) : that.orderReward != null) return false;
    return true;
  }

  @Override
  public void f(Object object, int position) {
    PrizeHolder holder = (PrizeHolder) object;
    // If the cast succeeds, E gets the message and the adapter position.
    E("The model was changed during the bind call.", position);
  }

  @Override
  public int hashCode() {
    // For example, base hash 2 with only the unbound listener set gives 62, 1923, 59613, 1848003,
    // 57288093, 1775930883, then overflows on the last step, which Java int arithmetic allows.
    int result = super.hashCode();
    result = 31 * result + (onModelBound_OnModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnbound_OnModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChanged_OnModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChanged_OnModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (fragment != null ? 1 : 0);
    result = 31 * result + (reward != null ? reward.hashCode() : 0);
    result = 31 * result + (orderReward != null ? orderReward.hashCode() : 0);
    return result;
  }

  @Override
  public void m(g.b.a.v viewHolder, Object object, int position) {
    PrizeHolder holder = (PrizeHolder) object;
    E("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void p(g.b.a.n_2 controller) {
    // The model is added with addInternal before q is called on the same controller.
    controller.addInternal(this);
    q(controller);
  }

  @Override
  public String toString() {
    // Log text lists fragment, reward and orderReward, then the superclass string.
    return "MyTicketRewardEpoxyModel_{" +
        "fragment=" + fragment +
        ", reward=" + reward +
        ", orderReward=" + orderReward +
        "}" + super.toString();
  }

  @Override
  public g.b.a.s w(long id) {
    // Delegates the id to the superclass and returns this.
    super.w(id);
    return this;
  }

  @Override
  public int u() {
    return R.layout.item_loyalty_my_ticket_reward;
  }
}
