package d.a.a.a;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/** Adapter: the R8 merge holder d.a.a.a.a, library statics the DAOs call (B/C = CursorUtil.getColumnIndex/OrThrow). */
public final class a {
    private a() {}

    public static int B(Cursor cursor, String name) { return CursorUtil.getColumnIndex(cursor, name); }

    public static int C(Cursor cursor, String name) { return CursorUtil.getColumnIndexOrThrow(cursor, name); }

    /** Transformations.switchMap (RecipeRepository). */
    public static <X, Y> androidx.lifecycle.LiveData<Y> E0(androidx.lifecycle.LiveData<X> source,
            androidx.arch.core.util.Function<X, androidx.lifecycle.LiveData<Y>> switchMap) {
        return androidx.lifecycle.Transformations.switchMap(source, switchMap);
    }
}
