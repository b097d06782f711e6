// Adapter for the obfuscated OkHttp name of okhttp3.RequestBody: static `c(type, text)` = RequestBody.create.
package n;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class b0 {
    private b0() {
    }

    public static RequestBody c(MediaType type, String content) {
        return RequestBody.create(type, content);
    }
}
