/* Adapter: the obfuscated name of Glide 4.12's RequestManager (com.bumptech.glide.RequestManager), handing on to it.
   as(Class) goes through i(Class), and setRequestOptions through p(..), so a subclass's overrides of the
   obfuscated members (app.core2.AppRequestManager) take effect as in Glide's generated GlideRequests. */
package g.e.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import g.e.a.s.e_2;

public class j_2 extends RequestManager {

    /** DECODE_TYPE_BITMAP */
    public static final RequestOptions m = RequestOptions.decodeTypeOf(Bitmap.class).lock();

    /** glide, context */
    public final Glide b;
    public final Context c;

    public j_2(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
        b = glide;
        c = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> RequestBuilder<R> as(Class<R> resourceClass) {
        return i(resourceClass);
    }

    /** as(Class) */
    public i_2 i(Class resourceClass) {
        return new i_2<>(b, this, resourceClass, c);
    }

    /** asBitmap() */
    public i_2 j() {
        return (i_2) asBitmap();
    }

    /** asDrawable() */
    public i_2 k() {
        return (i_2) asDrawable();
    }

    /** load(Integer) */
    public i_2 u(Integer resourceId) {
        return (i_2) load(resourceId);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        p(options instanceof e_2 ? (e_2) options : (e_2) new e_2().apply(options));
    }

    /** setRequestOptions(RequestOptions) */
    public void p(e_2 options) {
        super.setRequestOptions(options);
    }
}
