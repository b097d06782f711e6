/* Adapter: d.a.a.a.a, an R8 merge of androidx static helpers (androidx.core 1.6.0); each member hands on to
   the real one. Only the members the files call. */
package d.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.core.app.NavUtils;
import androidx.core.content.res.ResourcesCompat;

public final class a {

    /** NavUtils.getParentActivityIntent(Context, ComponentName) */
    public static Intent O(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        return NavUtils.getParentActivityIntent(context, componentName);
    }

    /** ResourcesCompat.getFont(Context, int) */
    public static Typeface F(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }
}
