/*
 * Wraps one BluetoothLeScanner, built in the constructor, and exposes start and stop calls for
 * Eddystone and iBeacon scanning, plus promo-code and notification-update syncs handed to their
 * managers. Each start call stores its callback first, then checks hardware support and location
 * permission. Only when that check passes does it register the callback on the scanner and start a
 * scan with the constructor's duration.
 */
package com.obmeren.sdk.bscanner;

import android.content.Context;

import com.obmeren.sdk.bscanner.net.EnvironmentType;
import com.obmeren.sdk.bscanner.notificationupdate.UpdateNotificationListener;
import com.obmeren.sdk.bscanner.promocode.PromoCodeListener;
import com.obmeren.sdk.bscanner.utils.BluetoothUtils;
import com.obmeren.sdk.bscanner.utils.PermissionUtils;

/**
 * Entry point for scanner API
 */
public class BScanner {

    /**
     * Sentinel duration that callers can pass to the constructor; it is stored in mDuration and
     * forwarded unchanged to startScanDevice.
     */
    public static final int INFINITY_SCANNING = -1;

    public Context mContext;

    public int mDuration;
    public String mAppUUID;
    public String mAuthToken;

    public EddyStoneScannerCallback mEddyStoneScannerCallback;
    public IBeaconScannerCallback mIBeaconScannerCallback;

    public BluetoothLeScanner mBluetoothLeScanner;

    public BScanner(Context context, int duration, String authToken, String appKey,
                    String appSecretKey, String appUUID, String iBeaconScanUUID, EnvironmentType environmentType) {
        mContext = context;
        mDuration = duration;
        mAppUUID = appUUID;
        mAuthToken = authToken;
        // The key, secret, environment and scan UUID go only to the scanner; this class keeps just
        // the token and app UUID for the promo-code and notification calls.
        mBluetoothLeScanner = new BluetoothLeScanner(mContext, authToken, appKey, appSecretKey, appUUID, environmentType);
        mBluetoothLeScanner.setIBeaconUUID(iBeaconScanUUID);
    }

    /**
     * Returns true only when the device reports the Bluetooth feature, supports LE and holds
     * location permission, checked in that order with short-circuiting. On failure every callback
     * already set hears onPermissionNotGranted, so a failed iBeacon start also notifies an earlier
     * Eddystone callback.
     */
    private boolean hasPermission() {
        if (PermissionUtils.isFeatureAvailable(mContext, "android.hardware.bluetooth")
                && BluetoothUtils.isBluetoothLeSupported(mContext)
                && PermissionUtils.hasLocationPermission(mContext)) {
            return true;
        } else {
            if (mEddyStoneScannerCallback != null) {
                mEddyStoneScannerCallback.onPermissionNotGranted();
            }
            if (mIBeaconScannerCallback != null) {
                mIBeaconScannerCallback.onPermissionNotGranted();
            }
        }
        return false;
    }

    /**
     * Guarded for null, though the constructor always assigns the scanner.
     */
    public void onDestroy() {
        if (mBluetoothLeScanner != null) {
            mBluetoothLeScanner.onDestroy();
        }
    }

    public void setPromoCode(String promoCode, PromoCodeListener promoCodeListener) {
        // The promo code is tied to the app UUID and token saved by the constructor; the true flag
        // and listener pass straight to the manager's sync.
        PromoCodeManager.getInstance(mContext).syncPromoCode(mAppUUID, mAuthToken, promoCode, true, promoCodeListener);
    }

    public void startEddyStoneScanning(EddyStoneScannerCallback eddyStoneScannerCallback) {
        // Stored before the permission check so that hasPermission can report a denial to this
        // callback.
        mEddyStoneScannerCallback = eddyStoneScannerCallback;
        if (hasPermission()) {
            mBluetoothLeScanner.setEddyStoneScannerCallBack(mEddyStoneScannerCallback);
            mBluetoothLeScanner.startScanDevice(mDuration, true);
        }
    }

    public void startIBeaconScanning(IBeaconScannerCallback iBeaconScannerCallback) {
        // Same order as the Eddystone start: store, check, then register and scan with identical
        // arguments.
        mIBeaconScannerCallback = iBeaconScannerCallback;
        if (hasPermission()) {
            mBluetoothLeScanner.setIBeaconScannerCallback(mIBeaconScannerCallback);
            mBluetoothLeScanner.startScanDevice(mDuration, true);
        }
    }

    public void stopEddyStoneScanning() {
        mBluetoothLeScanner.stopEddyStoneScanning();
    }

    public void stopIBeaconScanning() {
        mBluetoothLeScanner.stopIBeaconScanning();
    }

    public void updateNotification(int thirdPartyNotificationId, UpdateNotificationListener updateNotificationListener) {
        NotificationUpdateManager.getInstance(mContext).syncNotificationUpdates(mAuthToken, thirdPartyNotificationId, true, updateNotificationListener);
    }

    public String getSdkVersion() {
        // Same string that postDeviceData sends as the version parameter.
        return "1.5";
    }
}
