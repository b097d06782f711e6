// Stand-in for the crash reporter's static logException (com.crashlytics.android.Crashlytics under its obfuscated
// name `g.f.a.a.t`; neither Fabric nor Firebase Crashlytics is served here): writes the throwable to the log.
package g.f.a;

import android.util.Log;

public final class a {
    private a() {
    }

    public static void t(Throwable throwable) {
        Log.e("Tastly", "logged exception", throwable);
    }
}
