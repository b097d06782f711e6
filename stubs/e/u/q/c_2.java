package e.u.q;

import androidx.room.util.StringUtil;

/** Adapter: the obfuscated name of androidx.room.util.StringUtil (a = appendPlaceholders). */
public final class c_2 {
    private c_2() {}

    public static void a(StringBuilder builder, int count) { StringUtil.appendPlaceholders(builder, count); }
}
