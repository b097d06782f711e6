// Adapter for the obfuscated OkHttp name of okhttp3.ConnectionSpec (wrapped): `g`/`h`/`i` = MODERN_TLS,
// COMPATIBLE_TLS, CLEARTEXT; `j_2.a` = ConnectionSpec.Builder with `f(versions)` = tlsVersions.
package n;

import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;

public final class j_2 {
    public static final j_2 g = new j_2(ConnectionSpec.MODERN_TLS);
    public static final j_2 h = new j_2(ConnectionSpec.COMPATIBLE_TLS);
    public static final j_2 i = new j_2(ConnectionSpec.CLEARTEXT);

    public final ConnectionSpec raw;

    private j_2(ConnectionSpec raw) {
        this.raw = raw;
    }

    public j_2(a builder) {
        this(builder.raw.build());
    }

    public static final class a {
        final ConnectionSpec.Builder raw;

        public a(j_2 spec) {
            raw = new ConnectionSpec.Builder(spec.raw);
        }

        public a f(TlsVersion... versions) {
            raw.tlsVersions(versions);
            return this;
        }
    }
}
