/*
 * Turns one raw BLE advertisement into beacon reports when run, for example on a worker thread.
 * run parses the scan record once, then tries the iBeacon path and the Eddystone UID path
 * separately, so one packet can be reported as both. Each path runs only when mContext and that
 * path's callback field are non-null; the callbacks act as switches, and every report goes to
 * mBluetoothLeScannerListener instead. Optional iBeacon UUID and Eddystone namespace strings
 * narrow what is reported. Parsing exceptions are caught and logged, so a malformed packet yields
 * no report.
 */
package com.obmeren.sdk.bscanner;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.obmeren.sdk.bscanner.model.EddyStone;
import com.obmeren.sdk.bscanner.model.IBeacon;
import com.obmeren.sdk.bscanner.utils.LogUtils;
import com.obmeren.sdk.bscanner.utils.ScanRecordParsing;
import com.obmeren.sdk.bscanner.utils.Utils;
import com.obmeren.sdk.ibeacon.device.BluetoothLeDevice;
import com.obmeren.sdk.ibeacon.device.beacon.BeaconType;
import com.obmeren.sdk.ibeacon.device.beacon.BeaconUtils;
import com.obmeren.sdk.ibeacon.device.beacon.ibeacon.IBeaconDevice;

public final class LeScanParser implements Runnable {

    //the service uuid for filtering beacons
    public static final ParcelUuid UID_SERVICE =
            ParcelUuid.fromString("0000feaa-0000-1000-8000-00805f9b34fb");
    /**
     * Frame-type byte at serviceData[0] that marks an Eddystone UID frame; it also gates the tx
     * power fallback.
     */
    public static final byte TYPE_UID = 0x00;

    /**
     * Inputs for one advertisement, set by the constructor and only read afterwards; mContext is
     * checked for null but is not otherwise used here.
     */
    public Context mContext;
    public BluetoothDevice mDevice;
    public int mRssi;
    public byte[] mScanRecord;
    public IBeaconScannerCallback mIBeaconScannerCallback;
    public EddyStoneScannerCallback mEddyStoneScannerCallback;
    /**
     * Optional filters: null or empty reports every beacon of that kind. The iBeacon UUID is
     * matched, ignoring case, against the result of Utils.removeDashFromString; the namespace is
     * matched against 20 lowercase hex digits.
     */
    public String mIBeaconUUID;
    public String mEddyStoneNameSpace;
    public BluetoothLeScanner.BluetoothLeScannerListener mBluetoothLeScannerListener;

    public LeScanParser(EddyStoneScannerCallback eddyStoneScannerCallback,
                        IBeaconScannerCallback iBeaconScannerCallback,
                        Context context,
                        BluetoothDevice device,
                        int rssi,
                        byte[] scanRecord,
                        String iBeaconUUID,
                        String eddyStoneNameSpace,
                        BluetoothLeScanner.BluetoothLeScannerListener bluetoothLeScannerListener){
        this.mEddyStoneScannerCallback = eddyStoneScannerCallback;
        this.mIBeaconScannerCallback = iBeaconScannerCallback;
        this.mContext = context;
        this.mDevice = device;
        this.mRssi = rssi;
        this.mScanRecord = scanRecord;
        this.mIBeaconUUID = iBeaconUUID;
        this.mEddyStoneNameSpace = eddyStoneNameSpace;
        this.mBluetoothLeScannerListener = bluetoothLeScannerListener;
    }

    @Override
    public void run() {

        try {
            ScanRecordParsing scanRecordParsing = ScanRecordParsing.parseFromBytes(mScanRecord);

            // The name carried in the advertisement is kept; the BluetoothDevice name is used only
            // when the record has none.
            if (TextUtils.isEmpty(scanRecordParsing.getDeviceName())) {
                scanRecordParsing.setDeviceName(mDevice.getName());
            }

            if (mContext != null) {
                //check if this is an i-beacon
                if (mIBeaconScannerCallback != null) {

                    //Create our own BluetoothLeDevice object so we can check if this is a i-beacon or not
                    final BluetoothLeDevice iBeaconDevice = new BluetoothLeDevice(mDevice,
                            mRssi,
                            scanRecordParsing.getBytes(),
                            System.currentTimeMillis());

                    // isThisAnIBeacon returns false instead of throwing, so a non-iBeacon packet
                    // still reaches the Eddystone check below.
                    if (isThisAnIBeacon(iBeaconDevice)) {
                        handleIBeaconDevice(iBeaconDevice, scanRecordParsing);
                    }
                }

                //check if this is an EddyStone
                if (mEddyStoneScannerCallback != null) {
                    // Null when the record has no service data for UID_SERVICE, which skips the
                    // Eddystone path.
                    byte[] mServiceData = scanRecordParsing.getServiceData(UID_SERVICE);

                    if (mServiceData != null){
                        handleEddyStoneDevice(mServiceData, scanRecordParsing);
                    }
                }
            }

        }catch (Exception ex){
            // One catch covers both paths, so an exception in the iBeacon path also skips the
            // Eddystone check for this packet.
            LogUtils.LOGE(LeScanParser.class.getSimpleName(), ex.getMessage());
        }
    }

    /**
     * True only if BeaconUtils classifies the packet as IBEACON and IBeaconDevice can be built
     * from it; an exception from either is logged and gives false.
     */
    private boolean isThisAnIBeacon(BluetoothLeDevice iBeaconDevice) {
        boolean isThisAnIBeacon = false;

        try {
            if (BeaconUtils.getBeaconType(iBeaconDevice) == BeaconType.IBEACON) {
                //constructing the device validates the i-beacon data
                IBeaconDevice tempIBeaconDevice = new IBeaconDevice(iBeaconDevice);
                isThisAnIBeacon = true;
            }
        }catch (Exception ex){
            LogUtils.LOGE(LeScanParser.class.getSimpleName(), ex.getMessage());
        }

        return isThisAnIBeacon;
    }

    private void handleEddyStoneDevice(byte[] serviceData, ScanRecordParsing scanRecordParsing){
        EddyStone eddyStone = new EddyStone();
        eddyStone.address = mDevice.getAddress();
        eddyStone.deviceName = scanRecordParsing.getDeviceName();
        eddyStone.rssi = mRssi;
        // Integer.MIN_VALUE from getTxPowerLevel is treated below as no tx power in the record.
        eddyStone.txPower = scanRecordParsing.getTxPowerLevel();

        //fall back to the calibrated power carried in the UID frame
        if (eddyStone.txPower == Integer.MIN_VALUE && serviceData.length > 1 && serviceData[0] == TYPE_UID) {
            // The byte is sign-extended, so 0xEE in the frame gives -18; distance is computed
            // after this so it uses the fallback.
            eddyStone.txPower = serviceData[1];
        }

        //calculate distance from TX Power and current rssi
        eddyStone.distance = eddyStone.calculateDistance();

        try {
            if (serviceData.length > 0) {
                switch (serviceData[0]){
                    case TYPE_UID:{
                        StringBuilder uid = new StringBuilder();
                        StringBuilder nameSpace = new StringBuilder();
                        StringBuilder instance = new StringBuilder();

                        // UID layout read here: byte 0 type, byte 1 tx power, bytes 2 to 11
                        // namespace, bytes 12 to 17 instance. A shorter frame throws before
                        // nameSpace and instance are assigned; the exception is caught below.
                        int frameOffset = 2;

                        for (int i = frameOffset; i < 12; i++) {
                            // %02x prints two lowercase digits even for a negative Byte, e.g.
                            // (byte)0xAB gives ab, so ten bytes give 20 hex digits.
                            nameSpace.append(String.format("%02x", serviceData[i]));

                            // The UUID-shaped string is only logged: 8 hex digits from bytes 2 to
                            // 5, the fixed 16-character middle, then 12 digits from bytes 6 to 11,
                            // 36 characters in all.
                            if (i == 6) {
                                uid.append("-0000-0000-0000-");
                            }

                            uid.append(String.format("%02x", serviceData[i]));

                        }

                        for (int i = 12; i < 18; i++) {
                            instance.append(String.format("%02x", serviceData[i]));
                        }

                        LogUtils.LOGI(LeScanParser.class.getSimpleName(), "edyStoneUID: " + uid);

                        eddyStone.nameSpace = nameSpace.toString();
                        eddyStone.instance = instance.toString();

                        break;
                    }
                }
            }
        }catch (Exception ex){
            LogUtils.LOGE(LeScanParser.class.getSimpleName(), ex.getMessage());
        }

        // Also reached for non-UID frames and failed parses; the emptiness check there decides
        // whether anything is reported.
        notifyEddyStoneDeviceFound(eddyStone);
    }

    private void handleIBeaconDevice(BluetoothLeDevice iBeaconDevice, ScanRecordParsing scanRecordParsing){
        IBeaconDevice iBeacon = new IBeaconDevice(iBeaconDevice);

        //we have set a filter for ibeacon
        if (!TextUtils.isEmpty(mIBeaconUUID)){
            String incomingIBeaconUUID = Utils.removeDashFromString(iBeacon.getUUID());

            if (mIBeaconUUID.equalsIgnoreCase(incomingIBeaconUUID)){
                notifyIBeaconDeviceFound(buildIBeaconModel(iBeacon, scanRecordParsing));
            }

        }else {
            notifyIBeaconDeviceFound(buildIBeaconModel(iBeacon, scanRecordParsing));
        }
    }

    private IBeacon buildIBeaconModel(IBeaconDevice iBeacon, ScanRecordParsing scanRecordParsing){
        IBeacon _iBeacon = new IBeacon();
        _iBeacon.address = mDevice.getAddress();
        _iBeacon.uuid = iBeacon.getUUID();
        _iBeacon.deviceName = scanRecordParsing.getDeviceName();
        _iBeacon.major = iBeacon.getMajor();
        _iBeacon.minor = iBeacon.getMinor();
        _iBeacon.rssi = iBeacon.getRssi();
        _iBeacon.distance = iBeacon.getAccuracy();

        return _iBeacon;
    }

    private void notifyEddyStoneDeviceFound(EddyStone eddyStone){
        // Reports only when namespace and instance are both non-empty, then applies the optional
        // namespace filter.
        if (!TextUtils.isEmpty(eddyStone.nameSpace) && !TextUtils.isEmpty(eddyStone.instance)) {
            //we have set a filter for name space
            if (!TextUtils.isEmpty(mEddyStoneNameSpace)) {
                if (mEddyStoneNameSpace.equalsIgnoreCase(eddyStone.nameSpace)) {
                    mBluetoothLeScannerListener.onEddyStoneDeviceFound(eddyStone);
                }
            } else {
                mBluetoothLeScannerListener.onEddyStoneDeviceFound(eddyStone);
            }
        }
    }

    private void notifyIBeaconDeviceFound(IBeacon iBeacon){
        mBluetoothLeScannerListener.onIBeaconDeviceFound(iBeacon);
    }

}
