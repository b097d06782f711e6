package com.obmeren.sdk.ibeacon.device;

import android.bluetooth.BluetoothDevice;

/**
 * A scanned Bluetooth LE device with its advertisement (the SDK's renamed copy of the alt236 Bluetooth LE
 * library's class; that library is not served, so only the members the SDK calls are here).
 */
public class BluetoothLeDevice {
    private final BluetoothDevice mDevice;
    private final int mRssi;
    private final byte[] mScanRecord;
    private final long mTimestamp;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
        mTimestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public int getRssi() {
        return mRssi;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    /** The data of the advertisement's manufacturer-specific structure (type 0xFF, company id first), or null. */
    public byte[] getManufacturerData() {
        int i = 0;
        while (mScanRecord != null && i < mScanRecord.length) {
            int length = mScanRecord[i++] & 0xFF;
            if (length == 0 || i + length > mScanRecord.length) break;
            if ((mScanRecord[i] & 0xFF) == 0xFF) {
                byte[] data = new byte[length - 1];
                System.arraycopy(mScanRecord, i + 1, data, 0, data.length);
                return data;
            }
            i += length;
        }
        return null;
    }
}
