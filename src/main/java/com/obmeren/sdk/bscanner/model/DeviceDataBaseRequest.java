package com.obmeren.sdk.bscanner.model;

/** The fields every device-data post carries (BScannerManager.postDeviceData). */
public class DeviceDataBaseRequest {
    public String authToken;
    public String manufacturer;
    public String languageCode;
    public String appUuid;
}
