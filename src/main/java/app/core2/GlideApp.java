package app.core2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Glide's entry point typed for the app (Glide's generated GlideApp): the request managers are
 * AppRequestManagers (see the GeneratedAppGlideModuleImpl that registers them).
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }

    public static AppRequestManager with(FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }
}
