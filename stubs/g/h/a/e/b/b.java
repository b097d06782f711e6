/* Stand-in for Google Analytics (g.h.a.e.b.b = com.google.android.gms.analytics.GoogleAnalytics; its
   implementation, play-services-analytics-impl, is not served): a = getInstance, b = setAppOptOut, kept. */
package g.h.a.e.b;

import android.content.Context;

public final class b {
    private static b instance;
    public boolean appOptOut;

    private b() {
    }

    public static synchronized b a(Context context) {
        if (instance == null)
            instance = new b();
        return instance;
    }

    public void b(boolean optOut) {
        appOptOut = optOut;
    }
}
