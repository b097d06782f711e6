/*
 * Thin wrappers over android.util.Log at info and error level.
 */
package com.obmeren.sdk.bscanner.utils;

import android.util.Log;

/** The SDK's log calls. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void LOGI(String tag, String message) {
        // String.valueOf turns a null message into the text null.
        Log.i(tag, String.valueOf(message));
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
