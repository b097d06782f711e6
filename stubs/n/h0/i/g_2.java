// Adapter for the obfuscated OkHttp name of okhttp3.internal.platform.Platform: `a_4` = the platform,
// `c(trustManager)` = buildCertificateChainCleaner.
package n.h0.i;

import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;
import okhttp3.internal.tls.CertificateChainCleaner;

public final class g_2 {
    public static final g_2 a_4 = new g_2();

    public CertificateChainCleaner c(X509TrustManager trustManager) {
        return Platform.Companion.get().buildCertificateChainCleaner(trustManager);
    }
}
