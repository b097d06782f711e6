package app.core2;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import g.e.a.i_2;

/**
 * The app's typed Glide request (Glide's generated GlideRequest, renamed), made by AppRequestManager.
 */
public class AppRequestBuilder<T> extends i_2<T> {

    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class<T> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /** centerCrop(): the image fills its view. */
    public AppRequestBuilder<T> L() {
        return (AppRequestBuilder<T>) centerCrop();
    }

    /** The app's options for list images: centre-cropped. */
    public AppRequestBuilder<T> applyOptions() {
        return L();
    }
}
