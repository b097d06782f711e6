package com.obmeren.sdk.bscanner.model;

/** Device data of an Eddystone-UID beacon. */
public class EddyStoneRequest extends DeviceDataBaseRequest {
    public String namespace;
    public String instance;
}
