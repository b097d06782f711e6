/*
 * Describes a button row built on a new ParticipateHolder and the
 * view_holder_video_challenge_button layout. When p is given a controller, the model is passed to
 * addInternal and then to q. For comparison and hashing, it adds to the parent's result only
 * whether a fragment is set and whether listeners are set on the other model. The fragment and id
 * setters return this, so calls can be chained.
 */
package app.challenge.view;

import com.coke.tastly.R;

import g.b.a.g0;
import g.b.a.k0;
import g.b.a.l0;
import g.b.a.m0;

public class VideoChallengeButtonEpoxyModel extends ParticipateModel implements g.b.a.w, ButtonModelBuilder {
  /**
   * None of the four listener fields is assigned in this class. equals reads them only on the
   * model being compared and returns false if any of them is non-null.
   */
  public g0<VideoChallengeButtonEpoxyModel, ParticipateHolder> onModelBoundListener_epoxyGeneratedModelCallback;
  public k0<VideoChallengeButtonEpoxyModel, ParticipateHolder> onModelUnboundListener_epoxyGeneratedModelCallback;
  public m0<VideoChallengeButtonEpoxyModel, ParticipateHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModelCallback;
  public l0<VideoChallengeButtonEpoxyModel, ParticipateHolder> onModelVisibilityChangedListener_epoxyGeneratedModelCallback;

  @Override
  public g.b.a.q G() {
    return new ParticipateHolder();
  }

  @Override
  public int u() {
    return R.layout.view_holder_video_challenge_button;
  }

  @Override
  public void p(g.b.a.n_2 controller) {
    // The model is handed to addInternal before q is called with the same controller.
    controller.addInternal(this);
    q(controller);
  }

  @Override
  public void D(Object object) {
    ParticipateHolder holder = (ParticipateHolder) object;
  }

  @Override
  public void D(g.b.a.q object) {
    ParticipateHolder holder = (ParticipateHolder) object;
  }

  public VideoChallengeButtonEpoxyModel id(CharSequence key) {
    super.x(key);
    return this;
  }

  @Override
  public void f(Object object, int position) {
    ParticipateHolder holder = (ParticipateHolder) object;
    // Nothing is done with the cast holder here. The call passes a fixed message and the bound
    // position to E.
    E("The model was changed during the bind call.", position);
  }

  @Override
  public void m(g.b.a.v viewHolder, Object object, int position) {
    ParticipateHolder holder = (ParticipateHolder) object;
    // This works like f, but with its own message naming the gap between being added and being
    // bound.
    E("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public g.b.a.s w(long id) {
    super.w(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof VideoChallengeButtonEpoxyModel)) return false;
    if (!super.equals(o)) return false;
    VideoChallengeButtonEpoxyModel that = (VideoChallengeButtonEpoxyModel) o;
    // Only models without listener callbacks are equal
    if (that.onModelBoundListener_epoxyGeneratedModelCallback != null) {
      return false;
    }
    if (that.onModelUnboundListener_epoxyGeneratedModelCallback != null) {
      return false;
    }
    if (that.onModelVisibilityStateChangedListener_epoxyGeneratedModelCallback != null) {
      return false;
    }
    if (that.onModelVisibilityChangedListener_epoxyGeneratedModelCallback != null) {
      return false;
    }
    // Only whether fragment is null is compared. Two models holding different fragments are still
    // equal, but a model with a fragment and one without are not.
    if ((fragment == null) != (that.fragment == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Listener callbacks add nothing to the hash
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    // This matches equals: fragment adds 1 when set and 0 when null. For example, with a parent
    // hash h and a fragment set, the four zero terms give 31^4·h, and this step gives 31^5·h + 1,
    // with int overflow wrapping.
    result = 31 * result + (fragment != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VideoChallengeButtonEpoxyModel_{}"
        + super.toString();
  }

  public VideoChallengeButtonEpoxyModel fragment(androidx.fragment.app.Fragment fragment) {
    // A() runs before the field is written.
    A();
    this.fragment = fragment;
    return this;
  }
}
