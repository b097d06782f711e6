// Adapter for the obfuscated OkHttp name of okhttp3.MediaType: static `b(text)` = MediaType.get(text).
package n;

import okhttp3.MediaType;

public final class v {
    private v() {
    }

    public static MediaType b(String type) {
        return MediaType.get(type);
    }
}
