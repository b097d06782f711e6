// Adapter for the obfuscated OkHttp name of its call (RealCall; wraps the real okhttp3.Call):
// `c(callback)` = enqueue, `d()` = execute.
package n;

import java.io.IOException;

import okhttp3.Call;

public final class y {
    public final Call raw;

    public y(Call raw) {
        this.raw = raw;
    }

    public void c(f_2 callback) {
        raw.enqueue(callback);
    }

    public c0 d() throws IOException {
        return new c0(raw.execute());
    }
}
