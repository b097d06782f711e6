// Adapter for the obfuscated OkHttp name of okhttp3.Request (the obfuscated library build can't be had; the real
// OkHttp 4 is served). Request is final, so this wraps one: `c` = headers. `z.a` is Request.Builder.
package n;

import okhttp3.Request;

public final class z {
    public final Request raw;
    public final s c;

    public z(Request raw) {
        this.raw = raw;
        this.c = new s(raw.headers());
    }

    /** okhttp3.Request.Builder under its obfuscated name, with the obfuscated members the app calls. */
    public static class a extends Request.Builder {
        public a() {
        }

        public a(z request) {
            super(request.raw);
        }

        /** build() */
        public z b() {
            return new z(build());
        }

        /** header(name, value) */
        public a e(String name, String value) {
            header(name, value);
            return this;
        }

        /** method(method, body) */
        public a f(String method, okhttp3.RequestBody body) {
            method(method, body);
            return this;
        }

        /** url(String) */
        public a g(String url) {
            url(url);
            return this;
        }

        /** url(HttpUrl) */
        public a h(okhttp3.HttpUrl url) {
            url(url);
            return this;
        }
    }
}
