package com.obmeren.sdk.bscanner.model;

/** Device data of an iBeacon. */
public class IBeaconRequest extends DeviceDataBaseRequest {
    public String uuid;
    public int major;
    public int minor;
}
