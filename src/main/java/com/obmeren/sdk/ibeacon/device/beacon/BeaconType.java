/*
 * Whether a scanned device's manufacturer data holds an iBeacon frame; BeaconUtils returns one of
 * the two.
 */
package com.obmeren.sdk.ibeacon.device.beacon;

public enum BeaconType {
    IBEACON,
    NOT_A_BEACON
}
