/*
 * Checks whether the device has a given system feature and whether the app holds location
 * permission.
 */
package com.obmeren.sdk.bscanner.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean isFeatureAvailable(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }

    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse location is enough for true; checkSelfPermission is the API 23
        // method on Context.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
