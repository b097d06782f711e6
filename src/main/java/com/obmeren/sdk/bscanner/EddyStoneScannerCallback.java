/*
 * Callbacks a scanner reports through: a found EddyStone with its Promotion, a lost one with a
 * list, scan end, missing permission, and failure by error code.
 */
package com.obmeren.sdk.bscanner;

import com.obmeren.sdk.bscanner.model.EddyStone;
import com.obmeren.sdk.bscanner.model.Promotion;

import java.util.List;

public interface EddyStoneScannerCallback {
    void onEddyStoneDeviceFound(EddyStone eddyStone, Promotion promotion);
    void onEddyStoneDeviceLose(EddyStone eddyStone, List<EddyStone> eddyStonesList);
    void onEddyStoneScanFinished();
    void onPermissionNotGranted();
    void onScanFailed(int errorCode);
}
