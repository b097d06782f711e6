// Adapter for the obfuscated OkHttp name of okhttp3.ResponseBody (wrapped): `p()` = string(), `close()`.
package n;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class d0 implements java.io.Closeable {
    public final ResponseBody raw;

    public d0(ResponseBody raw) {
        this.raw = raw;
    }

    public String p() throws IOException {
        return raw.string();
    }

    @Override
    public void close() {
        if (raw != null) raw.close();
    }
}
