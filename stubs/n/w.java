// Adapter for the obfuscated OkHttp name of okhttp3.OkHttpClient (extends the real one): `b(request)` = newCall.
// `w.b` stands for OkHttpClient.Builder (final in OkHttp 4): the fields the app sets, handed to a real builder.
package n;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.tls.CertificateChainCleaner;

public class w extends OkHttpClient {
    public w(b builder) {
        super(builder.toBuilder());
    }

    public Call b(Request request) {
        return newCall(request);
    }

    public static final class b {
        /** timeouts in ms: connect, read, write */
        public int v;
        public int w_2;
        public int x;
        /** followRedirects, followSslRedirects */
        public boolean r = true;
        public boolean s = true;
        /** application interceptors */
        public final List<u> d = new ArrayList<>();
        public SSLSocketFactory j;
        /**
         * toBuilder ignores this field.
         */
        public CertificateChainCleaner k;
        public List<ConnectionSpec> c;

        @SuppressWarnings("deprecation")
        OkHttpClient.Builder toBuilder() {
            // Timeouts left unset stay 0, which OkHttp takes as no timeout, unlike its 10 s
            // default.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(v, TimeUnit.MILLISECONDS)
                    .readTimeout(w_2, TimeUnit.MILLISECONDS)
                    .writeTimeout(x, TimeUnit.MILLISECONDS)
                    .followRedirects(r)
                    .followSslRedirects(s);
            for (u interceptor : d) builder.addInterceptor(interceptor);
            if (j != null) builder.sslSocketFactory(j);
            if (c != null) {
                List<ConnectionSpec> specs = new ArrayList<>();
                for (ConnectionSpec spec : c) specs.add(spec);
                builder.connectionSpecs(specs);
            }
            return builder;
        }
    }
}
