/*
 * parseFromBytes walks the advertisement once, keeping the local name, the TX power and the data
 * of each 16-bit-UUID service-data structure, and skips every other structure type. The result
 * keeps the raw bytes as well, and only its device name can change later.
 */
package com.obmeren.sdk.bscanner.utils;

import android.os.ParcelUuid;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * An advertisement's data structures (Bluetooth Core Supplement part A), read as android.bluetooth.le.ScanRecord
 * reads them, with the device name settable (LeScanParser fills it in from the device when the advertisement has none).
 */
public final class ScanRecordParsing {
    /**
     * Tail of the Bluetooth base UUID; a 16-bit UUID xxxx expands to 0000xxxx followed by this
     * tail.
     */
    private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";

    private final byte[] mBytes;
    private final Map<ParcelUuid, byte[]> mServiceData;
    private final int mTxPowerLevel;
    private String mDeviceName;

    private ScanRecordParsing(byte[] bytes, Map<ParcelUuid, byte[]> serviceData, int txPowerLevel, String deviceName) {
        mBytes = bytes;
        mServiceData = serviceData;
        mTxPowerLevel = txPowerLevel;
        mDeviceName = deviceName;
    }

    public static ScanRecordParsing parseFromBytes(byte[] scanRecord) {
        Map<ParcelUuid, byte[]> serviceData = new HashMap<>();
        // Integer.MIN_VALUE stands for no TX power structure, as in ScanRecord.
        int txPowerLevel = Integer.MIN_VALUE;
        String deviceName = null;
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i++] & 0xFF;
            // A zero length marks the padding after the last structure; a length running past the
            // array stops parsing, keeping what was read so far.
            if (length == 0 || i + length > scanRecord.length) break;
            int type = scanRecord[i] & 0xFF;
            int start = i + 1;
            // The length counts the type byte, so the data is one byte shorter; e.g. 02 0A F4 has
            // length 2, type 0x0A and one data byte F4, giving TX power -12.
            int dataLength = length - 1;
            switch (type) {
                case 0x08: // shortened local name
                case 0x09: // complete local name
                    // A later name structure overwrites an earlier one.
                    deviceName = new String(scanRecord, start, dataLength, StandardCharsets.UTF_8);
                    break;
                case 0x0A: // TX power level
                    txPowerLevel = scanRecord[start];
                    break;
                case 0x16: // service data, 16-bit UUID
                    if (dataLength >= 2) {
                        // The UUID is little-endian: bytes AA FE read as 0xFEAA and format as
                        // feaa.
                        String uuid16 = String.format("%04x", (scanRecord[start] & 0xFF) | ((scanRecord[start + 1] & 0xFF) << 8));
                        byte[] data = new byte[dataLength - 2];
                        System.arraycopy(scanRecord, start + 2, data, 0, data.length);
                        // A repeated UUID keeps the last structure's data.
                        serviceData.put(ParcelUuid.fromString("0000" + uuid16 + BASE_UUID_TAIL), data);
                    }
                    break;
                default:
                    break;
            }
            // i already stands past the length byte, so adding the length skips the type and data
            // bytes.
            i += length;
        }
        return new ScanRecordParsing(scanRecord, serviceData, txPowerLevel, deviceName);
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public byte[] getServiceData(ParcelUuid serviceDataUuid) {
        // Looks up by the full 128-bit form; null for a null key or a UUID that was not
        // advertised.
        return serviceDataUuid == null ? null : mServiceData.get(serviceDataUuid);
    }

    public int getTxPowerLevel() {
        return mTxPowerLevel;
    }
}
