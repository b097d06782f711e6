/*
 * Subclass of j_2 that makes builders and options use the app's own types. i() creates
 * AppRequestBuilder objects, the other builder methods cast their results to that type, and p()
 * converts foreign options before passing them on.
 */
package app.core2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import g.e.a.i_2;
import g.e.a.j_2;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class AppRequestManager extends j_2 {
    public AppRequestManager(
            com.bumptech.glide.Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode requestTracker,
            Context context)
    {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    public i_2 i(Class resourceClass) {
        // Hands the inherited fields b and c to the builder, together with this manager and the
        // requested class.
        return new AppRequestBuilder<>(b, this, resourceClass, c);
    }

    @Override
    public AppRequestBuilder<Bitmap> j() {
        return (AppRequestBuilder) i(Bitmap.class).b(j_2.m);
    }

    @Override
    public i_2 k() {
        return (AppRequestBuilder) super.k();
    }

    public AppRequestBuilder<Drawable> loadFromUrl(String url) {
        i_2 builder = k();
        builder.I(url);
        return (AppRequestBuilder) builder;
    }

    public AppRequestBuilder<Drawable> loadFromResource(Integer resourceId) {
        return (AppRequestBuilder) k().G(resourceId);
    }

    @Override
    public void p(g.e.a.s.e_2 toAppend) {
        // Option objects that are not AppRequestOptions are copied into a new one via
        // applyOptions; AppRequestOptions objects pass through unchanged.
        if (toAppend instanceof AppRequestOptions)
            super.p(toAppend);
        else
            super.p(new AppRequestOptions().applyOptions(toAppend));
    }
}
