// Adapter for the obfuscated OkHttp name of okhttp3.TlsVersion: the constant the app names.
package n;

import okhttp3.TlsVersion;

public final class g0 {
    public static final TlsVersion TLS_1_2 = TlsVersion.TLS_1_2;

    private g0() {
    }
}
