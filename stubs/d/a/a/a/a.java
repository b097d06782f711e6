/* Adapter: d.a.a.a.a, an R8 merge of androidx static helpers (room CursorUtil, androidx.core NavUtils and
   ResourcesCompat); each member hands on to the real one. Only the members the files call. */
package d.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;

import androidx.core.app.NavUtils;
import androidx.core.content.res.ResourcesCompat;
import androidx.room.util.CursorUtil;

public final class a {
    private a() {}

    /** CursorUtil.getColumnIndex */
    public static int B(Cursor cursor, String name) { return CursorUtil.getColumnIndex(cursor, name); }

    /** CursorUtil.getColumnIndexOrThrow */
    public static int C(Cursor cursor, String name) { return CursorUtil.getColumnIndexOrThrow(cursor, name); }

    /** NavUtils.getParentActivityIntent(Context, ComponentName) */
    public static Intent O(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        return NavUtils.getParentActivityIntent(context, componentName);
    }

    /** ResourcesCompat.getFont(Context, int) */
    public static Typeface F(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }

    /** Transformations.switchMap (RecipeRepository). */
    public static <X, Y> androidx.lifecycle.LiveData<Y> E0(androidx.lifecycle.LiveData<X> source,
            androidx.arch.core.util.Function<X, androidx.lifecycle.LiveData<Y>> switchMap) {
        return androidx.lifecycle.Transformations.switchMap(source, switchMap);
    }

    /** ResourcesCompat.getColor(Resources, int, Theme) */
    public static int A(android.content.res.Resources res, int id, android.content.res.Resources.Theme theme) {
        return ResourcesCompat.getColor(res, id, theme);
    }
}
