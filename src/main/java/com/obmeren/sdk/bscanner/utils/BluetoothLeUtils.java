package com.obmeren.sdk.bscanner.utils;

public final class BluetoothLeUtils {
    private BluetoothLeUtils() {
    }

    /**
     * The Eddystone namespace for an iBeacon proximity UUID (32 hex digits, no dashes), by Eddystone's
     * elided-UUID rule: its first 4 and last 6 bytes. Null for no UUID.
     */
    public static String getNameSpaceFromUUID(String uuid) {
        if (uuid == null || uuid.length() != 32) {
            return null;
        }
        return uuid.substring(0, 8) + uuid.substring(20);
    }
}
