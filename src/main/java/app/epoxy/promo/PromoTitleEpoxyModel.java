/*
 * Models the title line of the promo banner: setTitle stores a String on the title field inherited
 * from TitleModel, setText6 hands a CharSequence to x on the superclass, and both return this. u
 * gives R.layout.view_holder_promo_banner_title and G a new TitleHolder. There is no fragment
 * here, so equality rests on the title text and on which listener fields are set.
 */
package app.epoxy.promo;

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

public class PromoTitleEpoxyModel extends TitleModel implements w<TitleHolder>, PromoTitleBuilder {

    /**
     * Compared only as null or not null by equals and hashCode.
     */
    public g0<app.epoxy.promo.PromoTitleEpoxyModel, TitleHolder> onBindListener;
    public k0<app.epoxy.promo.PromoTitleEpoxyModel, TitleHolder> onUnbindListener;
    public m0<app.epoxy.promo.PromoTitleEpoxyModel, TitleHolder> onVisibilityStateChangedListener;
    public l0<app.epoxy.promo.PromoTitleEpoxyModel, TitleHolder> onVisibilityChangedListener;

    @Override
    public PromoTitleBuilder setText6(CharSequence titleParam) {
        super.x(titleParam);
        return this;
    }

    @Override
    public PromoTitleBuilder setTitle(String item) {
        A();
        this.title = item;
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PromoTitleEpoxyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PromoTitleEpoxyModel that = (PromoTitleEpoxyModel) o;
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
        // Titles compare by String.equals, so "Sale" and a separately built "Sale" are equal while
        // "sale" is not; two null titles also match.
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals field for field; with no listeners set, the last step is 31 * result plus
        // the title's hash, or plus 0 for a null title.
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Override
    public void m(v holder, TitleHolder object, int position) {
        E("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void f(TitleHolder object, int position) {
        E("The model was changed during the bind call.", position);
    }

    @Override
    public void D(TitleHolder holder) {
        // Leaves D to TitleModel unchanged.
        super.D(holder);
    }

    @Override
    public s w(long id) {
        // Returns this so the id can be set within a chain.
        super.w(id);
        return this;
    }

    @Override
    public int u() {
        return R.layout.view_holder_promo_banner_title;
    }

    @Override
    public q G() {
        return new TitleHolder();
    }

    @Override
    public void p(n_2 controller) {
        controller.addInternal(this);
        q(controller);
    }

    @Override
    public String toString() {
        return "PromoBannerTitleEpoxyModel_{" +
                "title=" + title +
                "}" + super.toString();
    }
}
