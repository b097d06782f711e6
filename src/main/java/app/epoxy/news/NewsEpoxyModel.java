/*
 * Models one news row: the NewsModelBuilder setters store a News and a Fragment on fields
 * inherited from NewsItemBinder and return this for chaining, u names R.layout.item_news and G
 * builds a fresh NewsViewHolder. equals and hashCode compare the news by value but the fragment
 * and listener fields only by whether they are set. D needs the fragment set, because it reaches
 * Glide through the fragment's activity to clear the load on the holder's image.
 */
package app.epoxy.news;

import android.widget.ImageView;

import app.core2.AppRequestManager;
import app.model.News;

import com.coke.tastly.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import g.b.a.g0;
import g.b.a.k0;
import g.b.a.l0;
import g.b.a.m0;
import g.b.a.n_2;
import g.b.a.q;
import g.b.a.s;
import g.b.a.v;
import g.b.a.w;
import g.e.a.j_2;

public class NewsEpoxyModel extends NewsItemBinder implements w<NewsViewHolder>, app.epoxy.news.NewsModelBuilder {
    /**
     * The four listener fields are public and no setter here assigns them; equals and hashCode
     * read them only as null or not null.
     */
    public g0<app.epoxy.news.NewsEpoxyModel, app.epoxy.news.NewsViewHolder> onBindListener;
    public k0<app.epoxy.news.NewsEpoxyModel, app.epoxy.news.NewsViewHolder> onUnbindListener;
    public m0<app.epoxy.news.NewsEpoxyModel, app.epoxy.news.NewsViewHolder> onVisibilityStateChangedListener;
    public l0<app.epoxy.news.NewsEpoxyModel, app.epoxy.news.NewsViewHolder> onVisibilityChangedListener;

    @Override
    public app.epoxy.news.NewsModelBuilder setIds(Number... id) {
        // 64-bit hash of every number, combined with factor 31
        long result = 0L;
        // Order matters, and a null id counts as hash 0 but still multiplies the running total by
        // 31, so (1, null) and (1) give different ids; no ids at all gives 0, and large totals
        // wrap without error. For a single Integer 5: 5 ^ (5 << 21) = 10485765, the >>> 35 step
        // changes nothing for so small a value, and XOR with its own << 4 gives 178258005, which
        // is passed to w.
        for (Number number : id) {
            long hash = number == null ? 0L : number.hashCode();
            hash ^= hash << 21;
            hash ^= hash >>> 35;
            hash ^= hash << 4;
            result = result * 31L + hash;
        }
        super.w(result);
        return this;
    }

    @Override
    public app.epoxy.news.NewsModelBuilder setFragment(Fragment fragmentParam) {
        A();
        fragment = fragmentParam;
        return this;
    }

    @Override
    public app.epoxy.news.NewsModelBuilder setItem(News newsParam) {
        A();
        news = newsParam;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof app.epoxy.news.NewsEpoxyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        app.epoxy.news.NewsEpoxyModel that = (app.epoxy.news.NewsEpoxyModel) o;
        // Replacing one non-null listener with another does not make two models unequal, since
        // only presence is checked.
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
        if (news != null ? !news.equals(that.news) : that.news != null) {
            return false;
        }
        if ((fragment == null) != (that.fragment == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same fields in the same order as equals, using 1 or 0 for the presence-only
        // ones, so equal models get equal hashes.
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (news != null ? news.hashCode() : 0);
        result = 31 * result + (fragment != null ? 1 : 0);
        return result;
    }

    @Override
    public void m(v holder, NewsViewHolder object, int position) {
        E("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void f(NewsViewHolder object, int position) {
        E("The model was changed during the bind call.", position);
    }

    @Override
    public void D(NewsViewHolder holder) {
        // getActivity returns null once the fragment is detached, and then nothing is cleared.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // cancel the image load of the recycled holder
            j_2 requestManager = (AppRequestManager) com.bumptech.glide.Glide.with(activity);
            ImageView image = holder.getImage();
            requestManager.clear(image);
        }
    }

    @Override
    public s w(long id) {
        super.w(id);
        return this;
    }

    @Override
    public int u() {
        return R.layout.item_news;
    }

    @Override
    public q G() {
        return new app.epoxy.news.NewsViewHolder();
    }

    @Override
    public void p(n_2 controller) {
        controller.addInternal(this);
        q(controller);
    }

    @Override
    public String toString() {
        return "NewsEpoxyHolder_{" +
                "news=" + news +
                "}" + super.toString();
    }
}
