// Adapter for the obfuscated OkHttp name of okhttp3.internal.Util: `d` = EMPTY_REQUEST,
// `d(name, duration, unit)` = checkDuration (ms), `p(list)` = immutableList.
package n.h0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

public final class c_2 {
    public static final RequestBody d = RequestBody.create(null, new byte[0]);

    private c_2() {
    }

    public static int d(String name, long duration, TimeUnit unit) {
        return okhttp3.internal.Util.checkDuration(name, duration, unit);
    }

    public static <T> List<T> p(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
