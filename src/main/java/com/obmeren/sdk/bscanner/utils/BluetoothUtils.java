/*
 * Caches the Bluetooth adapter in a static field across calls; getBluetoothAdapter fills it, and
 * onDestroy clears it so the next call looks it up afresh.
 */
package com.obmeren.sdk.bscanner.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

/** The device's Bluetooth adapter, looked up once. */
public final class BluetoothUtils {
    private static BluetoothAdapter sBluetoothAdapter;

    private BluetoothUtils() {
    }

    public static boolean isBluetoothLeSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** The adapter, or null without Bluetooth; {@code refresh} looks it up again. */
    public static BluetoothAdapter getBluetoothAdapter(Context context, boolean refresh) {
        // The lookup runs when nothing is cached or the caller asks for a refresh.
        if (sBluetoothAdapter == null || refresh) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // Null when the device has no Bluetooth service; the cache then stays null, so each
            // later call looks again.
            sBluetoothAdapter = manager == null ? null : manager.getAdapter();
        }
        return sBluetoothAdapter;
    }

    public static void onDestroy() {
        sBluetoothAdapter = null;
    }
}
