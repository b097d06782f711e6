/* Stand-in for the AppsFlyer SDK (not served here): only the member the app calls. It contacts no server;
   it keeps the uninstall-tracking token it is given. */
package com.appsflyer;

import android.content.Context;

public final class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** The push token uninstall tracking would be sent. */
    public String uninstallToken;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void updateServerUninstallToken(Context context, String token) {
        // Only stores it here, unlike the real SDK, which sends the token to its servers.
        uninstallToken = token;
    }
}
