// Adapter for the obfuscated OkHttp name of okhttp3.Response (final, so wrapped): `d` = code, `e` = message,
// `h` = body, `j()` = isSuccessful().
package n;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class c0 {
    public final Response raw;
    public final int d;
    public final String e;
    public final ResponseBody h;

    public c0(Response raw) {
        this.raw = raw;
        this.d = raw.code();
        this.e = raw.message();
        this.h = raw.body();
    }

    public boolean j() {
        return raw.isSuccessful();
    }

    @Override
    public String toString() {
        return raw.toString();
    }
}
