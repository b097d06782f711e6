/* Adapter: the obfuscated name of Glide 4.12's RequestBuilder (com.bumptech.glide.RequestBuilder), handing on to it. */
package g.e.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

public class i_2<T> extends RequestBuilder<T> {

    public i_2(Glide glide, RequestManager requestManager, Class<T> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /** apply(BaseRequestOptions) */
    public i_2<T> b(BaseRequestOptions<?> options) { return (i_2<T>) apply(options); }

    /** load(String) */
    public i_2<T> I(String url) { return (i_2<T>) load(url); }

    /** load(Integer) */
    public i_2<T> G(Integer resourceId) { return (i_2<T>) load(resourceId); }

    /** load(Drawable) */
    public i_2<T> F(Drawable drawable) { return (i_2<T>) load(drawable); }

    /** into(ImageView) */
    public ViewTarget<ImageView, T> E(ImageView view) { return into(view); }

    /** transform(DownsampleStrategy, Transformation) (package-private in Glide: downsample, then transform) */
    public i_2<T> v(DownsampleStrategy strategy, Transformation<Bitmap> transformation) {
        return (i_2<T>) downsample(strategy).transform(transformation);
    }
}
