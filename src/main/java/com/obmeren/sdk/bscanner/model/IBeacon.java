package com.obmeren.sdk.bscanner.model;

/** An iBeacon as LeScanParser reads it from an advertisement. */
public class IBeacon {
    public String address;
    public String uuid;
    public String deviceName;
    public int major;
    public int minor;
    public int rssi;
    public double distance;
    public long timestamp;

    /** True when the beacon has not been heard for a while (its entry is settled and can be dropped). */
    public boolean isStable() {
        return System.currentTimeMillis() - timestamp > EddyStone.LOST_AFTER_MS;
    }
}
