// Adapter for the obfuscated OkHttp name of its RealInterceptorChain (wraps the real Interceptor.Chain):
// `f` = request, `a(request)` = proceed.
package n.h0.f;

import java.io.IOException;

import okhttp3.Interceptor;

public final class f_2 implements n.u.a {
    public final Interceptor.Chain raw;
    public final n.z f;

    public f_2(Interceptor.Chain raw) {
        this.raw = raw;
        this.f = new n.z(raw.request());
    }

    public n.c0 a(n.z request) throws IOException {
        return new n.c0(raw.proceed(request.raw));
    }
}
