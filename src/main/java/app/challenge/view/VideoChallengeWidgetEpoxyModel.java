/*
 * Describes a video challenge widget row built on a new VideoChallengeHolder and the
 * view_holder_video_challenge_widget layout. It carries an app.model.VideoChallenge in data, set
 * through challenge, and a fragment set through fragment. Each setter calls A() before writing its
 * field and returns this. Equality and hashing add the challenge's own value and whether a
 * fragment is set to the parent's result, and p passes the model to addInternal before q.
 */
package app.challenge.view;

import com.coke.tastly.R;

import g.b.a.g0;
import g.b.a.k0;
import g.b.a.l0;
import g.b.a.m0;

public class VideoChallengeWidgetEpoxyModel extends VideoChallengeModel implements g.b.a.w, WidgetModelBuilder {
  /**
   * These listener fields are public and never assigned in this class. equals checks them only on
   * the other model and treats any non-null one as a difference.
   */
  public g0<VideoChallengeWidgetEpoxyModel, VideoChallengeHolder> onModelBoundListener_epoxyGeneratedModelCallback;
  public k0<VideoChallengeWidgetEpoxyModel, VideoChallengeHolder> onModelUnboundListener_epoxyGeneratedModelCallback;
  public m0<VideoChallengeWidgetEpoxyModel, VideoChallengeHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModelCallback;
  public l0<VideoChallengeWidgetEpoxyModel, VideoChallengeHolder> onModelVisibilityChangedListener_epoxyGeneratedModelCallback;

  @Override
  public g.b.a.q G() {
    return new VideoChallengeHolder();
  }

  @Override
  public int u() {
    return R.layout.view_holder_video_challenge_widget;
  }

  @Override
  public void p(g.b.a.n_2 controller) {
    // The model is registered through addInternal before the same controller is passed to q.
    controller.addInternal(this);
    q(controller);
  }

  @Override
  public void D(Object object) {
    VideoChallengeHolder holder = (VideoChallengeHolder) object;
  }

  @Override
  public void D(g.b.a.q object) {
    VideoChallengeHolder holder = (VideoChallengeHolder) object;
  }

  public VideoChallengeWidgetEpoxyModel id(CharSequence key) {
    super.x(key);
    return this;
  }

  @Override
  public void f(Object object, int position) {
    VideoChallengeHolder holder = (VideoChallengeHolder) object;
    // The cast holder is unused. Only the fixed message and position reach E.
    E("The model was changed during the bind call.", position);
  }

  @Override
  public void m(g.b.a.v viewHolder, Object object, int position) {
    VideoChallengeHolder holder = (VideoChallengeHolder) object;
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
    if (!(o instanceof VideoChallengeWidgetEpoxyModel)) return false;
    if (!super.equals(o)) return false;
    VideoChallengeWidgetEpoxyModel that = (VideoChallengeWidgetEpoxyModel) o;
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
    // data is compared with its own equals in a null-safe way. Two nulls match, but one null and
    // one non-null do not.
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    // For fragment only nullness counts, so two different fragment instances still compare equal.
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
    // data adds its hashCode, or 0 when it is null, and fragment then adds 1 or 0, following the
    // fields that equals checks. For example, with a parent hash h, null data and a set fragment,
    // the result is 31^6·h + 1.
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (fragment != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // data is printed under the label videoChallenge, followed by the parent's string.
    return "VideoChallengeWidgetEpoxyModel_{"
        + "videoChallenge=" + data
        + "}" 
        + super.toString();
  }

  public VideoChallengeWidgetEpoxyModel fragment(androidx.fragment.app.Fragment fragment) {
    A();
    this.fragment = fragment;
    return this;
  }

  public VideoChallengeWidgetEpoxyModel challenge(app.model.VideoChallenge challenge) {
    // Like fragment, this calls A() before storing the challenge in data, then returns this for
    // chaining.
    A();
    this.data = challenge;
    return this;
  }
}
