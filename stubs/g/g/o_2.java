/* Adapter: the obfuscated name of Facebook's FacebookSdk (facebook-core 8.2.0): t = setAutoLogAppEventsEnabled,
   e = getCacheDir. */
package g.g;

import com.facebook.FacebookSdk;

import java.io.File;

public final class o_2 {
    private o_2() {
    }

    public static void t(boolean enabled) {
        FacebookSdk.setAutoLogAppEventsEnabled(enabled);
    }

    public static File e() {
        return FacebookSdk.getCacheDir();
    }
}
