package com.obmeren.sdk.bscanner.model;

/** An Eddystone-UID beacon as LeScanParser reads it from an advertisement. */
public class EddyStone {
    /** A beacon not heard for this long counts as lost at the next device-lose round. */
    public static final long LOST_AFTER_MS = 10000;

    public String address;
    public String deviceName;
    public String nameSpace;
    public String instance;
    public int rssi;
    public int txPower;
    public double distance;
    public long timestamp;

    /** True when the beacon has not been heard for a while (its entry is settled and can be dropped). */
    public boolean isStable() {
        return System.currentTimeMillis() - timestamp > LOST_AFTER_MS;
    }

    /** Distance in metres from the advertised TX power (at 0 m, as Eddystone defines it) and the RSSI; -1 if unknown. */
    public double calculateDistance() {
        if (txPower == Integer.MIN_VALUE || rssi == 0) {
            return -1;
        }
        return Math.pow(10d, (txPower - 41 - rssi) / 20d);
    }
}
