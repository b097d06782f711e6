package com.obmeren.sdk.ibeacon.device.beacon;

import com.obmeren.sdk.ibeacon.device.BluetoothLeDevice;

public final class BeaconUtils {
    private BeaconUtils() {
    }

    /** IBEACON when the manufacturer data is Apple's (0x004C) iBeacon frame: type 0x02, length 0x15 (21 bytes). */
    public static BeaconType getBeaconType(BluetoothLeDevice device) {
        byte[] data = device.getManufacturerData();
        if (data != null && data.length >= 25 && data[0] == 0x4C && data[1] == 0x00 && data[2] == 0x02 && data[3] == 0x15) {
            return BeaconType.IBEACON;
        }
        return BeaconType.NOT_A_BEACON;
    }
}
