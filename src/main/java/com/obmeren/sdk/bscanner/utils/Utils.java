/*
 * Small helpers: dash removal from strings and a check for an active, connected network.
 */
package com.obmeren.sdk.bscanner.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Utils {
    private Utils() {
    }

    public static String removeDashFromString(String value) {
        // Null stays null; e.g. a dashed UUID becomes its 32 hex digits.
        return value == null ? null : value.replace("-", "");
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no connectivity service or no active network.
        return info != null && info.isConnected();
    }
}
