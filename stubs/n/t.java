// Adapter for the obfuscated OkHttp name of okhttp3.HttpUrl (wrapped): static `l(url)` = HttpUrl.get(url),
// `k()` = newBuilder(); `t.a` is HttpUrl.Builder with `a()` = build().
package n;

import okhttp3.HttpUrl;

public final class t {
    public final HttpUrl raw;

    public t(HttpUrl raw) {
        this.raw = raw;
    }

    public static t l(String url) {
        return new t(HttpUrl.get(url));
    }

    public a k() {
        return new a(raw.newBuilder());
    }

    public static final class a {
        public final HttpUrl.Builder raw;

        public a(HttpUrl.Builder raw) {
            this.raw = raw;
        }

        public HttpUrl a() {
            return raw.build();
        }
    }
}
