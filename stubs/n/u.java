// Adapter for the obfuscated OkHttp name of okhttp3.Interceptor: `a(chain)` = intercept; `u.a` is Interceptor.Chain.
package n;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public interface u extends Interceptor {
    c0 a(a chain) throws IOException;

    @Override
    default Response intercept(Interceptor.Chain chain) throws IOException {
        return a(new n.h0.f.f_2(chain)).raw;
    }

    interface a {
    }
}
