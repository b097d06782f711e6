/*
 * Decodes an iBeacon frame from a device's manufacturer data at construction and keeps the device
 * for its current signal strength. Construction throws for anything BeaconUtils does not class as
 * an iBeacon, so each instance has all fields filled.
 */
package com.obmeren.sdk.ibeacon.device.beacon.ibeacon;

import com.obmeren.sdk.ibeacon.device.BluetoothLeDevice;
import com.obmeren.sdk.ibeacon.device.beacon.BeaconType;
import com.obmeren.sdk.ibeacon.device.beacon.BeaconUtils;

/** An iBeacon read from a device's manufacturer data: proximity UUID, major, minor and the TX power at 1 m. */
public class IBeaconDevice {
    private final BluetoothLeDevice mDevice;
    private final String mUuid;
    private final int mMajor;
    private final int mMinor;
    private final int mCalibratedTxPower;

    public IBeaconDevice(BluetoothLeDevice device) {
        // The type check requires at least 25 bytes, so indices 4 to 24 below are in range.
        if (BeaconUtils.getBeaconType(device) != BeaconType.IBEACON) {
            throw new IllegalArgumentException("Device is not an iBeacon");
        }
        byte[] data = device.getManufacturerData();
        StringBuilder hex = new StringBuilder();
        // Bytes 4 to 19 are the 16-byte proximity UUID, written as 32 upper-case hex digits.
        for (int i = 4; i < 20; i++) {
            hex.append(String.format("%02X", data[i]));
        }
        mDevice = device;
        // Dashes split the digits 8-4-4-4-12, the usual UUID form.
        mUuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
                + hex.substring(16, 20) + "-" + hex.substring(20);
        // Major and minor are big-endian 16-bit values from 0 to 65535; bytes 01 F4 give 500.
        mMajor = ((data[20] & 0xFF) << 8) | (data[21] & 0xFF);
        mMinor = ((data[22] & 0xFF) << 8) | (data[23] & 0xFF);
        // A signed byte in dBm; 0xC5 gives -59.
        mCalibratedTxPower = data[24];
    }

    public String getUUID() {
        return mUuid;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public int getRssi() {
        return mDevice.getRssi();
    }

    /** Estimated distance in metres (the usual iBeacon curve over RSSI / calibrated power); -1 if unknown. */
    public double getAccuracy() {
        int rssi = getRssi();
        // Zero in either value gives no estimate.
        if (rssi == 0 || mCalibratedTxPower == 0) {
            return -1;
        }
        double ratio = rssi * 1.0 / mCalibratedTxPower;
        // E.g. RSSI -70 with power -59: ratio 1.186, so 0.89976 x 1.186^7.7095 + 0.111 is about
        // 3.47 m; RSSI -50 gives ratio 0.847, and 0.847^10 is about 0.19 m.
        return ratio < 1.0 ? Math.pow(ratio, 10) : 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
    }
}
