/*
 * Callback contract through which a beacon scanner reports found and lost iBeacons, scan failures,
 * scan completion and missing permissions back to its client code.
 */
package com.obmeren.sdk.bscanner;

import com.obmeren.sdk.bscanner.model.IBeacon;
import com.obmeren.sdk.bscanner.model.Promotion;

import java.util.List;

public interface IBeaconScannerCallback {

    public void onIBeaconDeviceFound(IBeacon iBeacon, Promotion promotion);

    /**
     * Receives the lost beacon together with a list of lost beacons.
     */
    public void onIBeaconDeviceLose(IBeacon iBeacon, List<IBeacon> loseiBeacons);

    public void onScanFailed(int errorCode);

    public void onIBeaconScanFinished();

    public void onPermissionNotGranted();
}
