// Adapter for the obfuscated OkHttp name of okhttp3.FormBody (final, so a RequestBody handing on to one);
// `q.a` is FormBody.Builder: `a(name, value)` = add, `b()` = build.
package n;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Not a FormBody subclass, so instanceof FormBody checks fail on it.
 */
public final class q extends RequestBody {
    public final FormBody raw;

    public q(FormBody raw) {
        this.raw = raw;
    }

    @Override
    public MediaType contentType() {
        return raw.contentType();
    }

    @Override
    public long contentLength() {
        return raw.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        raw.writeTo(sink);
    }

    public static final class a {
        private final FormBody.Builder builder = new FormBody.Builder();

        public a a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public q b() {
            return new q(builder.build());
        }
    }
}
