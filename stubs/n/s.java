// Adapter for the obfuscated OkHttp name of okhttp3.Headers (wraps the real one): `c(name)` = get(name).
package n;

import okhttp3.Headers;

public final class s {
    public final Headers raw;

    public s(Headers raw) {
        this.raw = raw;
    }

    public String c(String name) {
        return raw.get(name);
    }
}
