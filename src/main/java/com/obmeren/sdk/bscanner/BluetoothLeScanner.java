/*
 * Runs a Bluetooth LE scan, decodes each advertisement on a background thread pool into Eddystone
 * or iBeacon devices, and reports them to the registered callbacks. startScanDevice marks the scan
 * as running and enables the adapter. One second later, mBleSetupRunnable starts either the legacy
 * or the Lollipop scanner and arms the device-lose check and the optional stop timeout. Every
 * advertisement passes through onLeScanParser to a LeScanParser task. Decoded devices return
 * through mBluetoothScannerListener to the main-looper handler, where the per-type maps are
 * updated and a newly seen device is posted to the server before its callback fires.
 * stopScanDevice tears all of this down and detaches both callbacks.
 */
package com.obmeren.sdk.bscanner;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obmeren.sdk.bscanner.model.EddyStone;
import com.obmeren.sdk.bscanner.model.EddyStoneRequest;
import com.obmeren.sdk.bscanner.model.IBeacon;
import com.obmeren.sdk.bscanner.model.IBeaconRequest;
import com.obmeren.sdk.bscanner.model.Promotion;
import com.obmeren.sdk.bscanner.net.ConnectivityChangeBroadcastReceiver;
import com.obmeren.sdk.bscanner.net.EnvironmentType;
import com.obmeren.sdk.bscanner.net.VolleyHelper;
import com.obmeren.sdk.bscanner.utils.BluetoothLeUtils;
import com.obmeren.sdk.bscanner.utils.BluetoothUtils;
import com.obmeren.sdk.bscanner.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static com.obmeren.sdk.bscanner.utils.LogUtils.LOGE;
import static com.obmeren.sdk.bscanner.utils.LogUtils.LOGI;
import static com.obmeren.sdk.bscanner.utils.Utils.removeDashFromString;

/**
 * The class itself is the pre-Lollipop LeScanCallback, so the same instance is passed to both
 * startLeScan and stopLeScan. Deprecation warnings are suppressed because that legacy API is used.
 */
@SuppressWarnings("deprecation")
public final class BluetoothLeScanner implements BluetoothAdapter.LeScanCallback {

    public static final String TAG = BluetoothLeScanner.class.getSimpleName();
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Uses one fewer thread than there are cores, clamped to the range 1 to 3. Examples: 8 cores
     * gives min(7,3)=3, 2 cores gives 1, and 1 core gives max(1,0)=1.
     */
    public static final int CORE_POOL_SIZE = Math.max(1, Math.min(CPU_COUNT - 1, 3));
    /**
     * The executor's queue is an unbounded LinkedBlockingQueue, so the pool stays at
     * CORE_POOL_SIZE threads and extra parse tasks wait in the queue.
     */
    public static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
    public static final int KEEP_ALIVE_TIME = 4;
    public static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Set before the delayed setup runs, so a second startScanDevice within that second returns
     * early. Promotion responses are also dropped once this is false.
     */
    public boolean mScanning = false;
    public Context mContext;
    public Handler mHandler;
    public Handler mStartBluetoothHandler;
    public Handler mDeviceLoseHandler;
    public Handler mDeviceFoundHandler;
    public ConnectivityChangeBroadcastReceiver mConnectivityChangeReceiver;
    public EddyStoneScannerCallback mEddyStoneScannerCallback;
    public String mIBeaconUUID;
    public String mEddyStoneNameSpace;
    public IBeaconScannerCallback mIBeaconScannerCallback;
    public BluetoothAdapter mBluetoothAdapter;
    public ExecutorService mExecutorService;
    public android.bluetooth.le.BluetoothLeScanner mBluetoothLeScanner;
    public ScanStatus mScanStatus;
    /**
     * Counts advertisements seen since setScanStatus; it only matters while mScanStatus is
     * non-null.
     */
    public int mScanStatusIncrement;
    /**
     * True while a device-lose check is posted, which keeps at most one check pending on
     * mDeviceLoseHandler.
     */
    public boolean mDeviceLoseCallbackWorking;
    public GetScanCallback mGetScanCallback;
    public ScanSettings mSettings;
    public List<ScanFilter> mFilters;
    /**
     * Keyed by device address. Each later sighting replaces the stored object. A device is only
     * added on first sighting when the network is connected.
     */
    public HashMap<String, EddyStone> mEddyStoneHashMap = new HashMap<>();
    public HashMap<String, IBeacon> mIBeaconHashMap = new HashMap<>();
    /**
     * Runs on the main looper one second after startScanDevice. stopScanDevice removes it if the
     * scan is stopped before it fires.
     */
    public Runnable mBleSetupRunnable = new Runnable() {
        @Override
        public void run() {
            // Arms the 15-second lose check before any advertisements can arrive.
            startDeviceLoseCallbackIfRequired();
            // A fresh pool is created for each scan because stopScanDevice calls shutdownNow on
            // the previous one, and a shut-down pool rejects new tasks.
            mExecutorService = getExecutorService();
            if (mBluetoothAdapter != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    mBluetoothAdapter.startLeScan(BluetoothLeScanner.this);
                } else {
                    mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    mSettings = new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                            .build();
                    // An empty filter list applies no filtering, so every advertisement reaches
                    // GetScanCallback and the parser decides what it is.
                    mFilters = new ArrayList<>();
                    if (mBluetoothLeScanner != null && mSettings != null) {
                        mGetScanCallback = new GetScanCallback();
                        mBluetoothLeScanner.startScan(mFilters, mSettings, mGetScanCallback);
                    }
                }
            }
            // mDuration is in milliseconds. Zero or a negative value means the scan runs until it
            // is stopped explicitly.
            if (mDuration > 0 && mHandler != null) {
                mHandler.postDelayed(bleScanStopTimeout, mDuration);
            }
        }
    };
    /**
     * Every 15 seconds, removes each device whose isStable() returns true and reports it as lost,
     * then re-arms itself. When a type has no callback, its map is simply emptied.
     */
    public Runnable mDeviceLoseCallback = new Runnable() {
        @Override
        public void run() {
            if (mEddyStoneScannerCallback != null) {
                // Iterates over a copy so entries can be removed from the map during the loop
                // without a ConcurrentModificationException.
                List<EddyStone> eddyStoneList = new ArrayList<>(mEddyStoneHashMap.values());
                for (EddyStone eddyStone : eddyStoneList) {
                    if (eddyStone.isStable()) {
                        mEddyStoneHashMap.remove(eddyStone.address);
                        // The list passed to the callback is taken after the removal, so it holds
                        // only the devices still present.
                        mEddyStoneScannerCallback.onEddyStoneDeviceLose(eddyStone, new ArrayList<>(mEddyStoneHashMap.values()));
                    }
                }
            } else if (!mEddyStoneHashMap.isEmpty()) {
                mEddyStoneHashMap.clear();
            }

            if (mIBeaconScannerCallback != null) {
                List<IBeacon> eddyStoneList = new ArrayList<>(mIBeaconHashMap.values());
                for (IBeacon iBeacon : eddyStoneList) {
                    if (iBeacon.isStable()) {
                        mIBeaconHashMap.remove(iBeacon.address);
                        mIBeaconScannerCallback.onIBeaconDeviceLose(iBeacon, new ArrayList<>(mIBeaconHashMap.values()));
                    }
                }
            } else if (!mIBeaconHashMap.isEmpty()) {
                mIBeaconHashMap.clear();
            }

            // The working flag must be reset first, because startDeviceLoseCallbackIfRequired does
            // nothing while the flag is true.
            removeDeviceLoseCallback();
            startDeviceLoseCallbackIfRequired();
        }
    };
    public int mDuration;
    /**
     * Fires after mDuration. On OutOfMemoryError the stop is attempted once more. Because
     * stopScanDevice returns early when not scanning, a stop that already took effect is not
     * repeated.
     */
    public final Runnable bleScanStopTimeout = new Runnable() {
        @Override
        public void run() {
            try {
                stopScanDevice();
            } catch (OutOfMemoryError ex) {
                stopScanDevice();
            } catch (Exception e) {
                LOGE(TAG, e.getMessage());
            }
        }
    };
    /**
     * Called from the parser pool threads. Each result is posted to the main-looper handler, so
     * the device maps are only touched on the main thread.
     */
    public BluetoothLeScannerListener mBluetoothScannerListener = new BluetoothLeScannerListener() {
        @Override
        public void onEddyStoneDeviceFound(final EddyStone eddyStone) {
            mDeviceFoundHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-checked when the runnable runs, so a result queued before onDestroy
                    // cleared the handler is dropped.
                    if (mDeviceFoundHandler != null) {
                        handleEddyStoneDeviceFound(eddyStone);
                    }
                }
            });
        }

        @Override
        public void onIBeaconDeviceFound(final IBeacon iBeacon) {
            mDeviceFoundHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDeviceFoundHandler != null) {
                        handleIBeaconDeviceFound(iBeacon);
                    }
                }
            });
        }
    };
    public String mAuthToken;
    public String mManufacturer;
    public String mLanguageCode;
    public String mAppUuid;

    /**
     * All four handlers use the main looper. The connectivity receiver is registered immediately,
     * so onDestroy is needed to unregister it. The environment type is persisted only when it is
     * non-null.
     */
    public BluetoothLeScanner(Context context, String authToken, String manufacturer,
                              String languageCode, String appUuid, EnvironmentType environmentType) {
        mHandler = new Handler(Looper.getMainLooper());
        mStartBluetoothHandler = new Handler(Looper.getMainLooper());
        mDeviceLoseHandler = new Handler(Looper.getMainLooper());
        mDeviceFoundHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mAuthToken = authToken;
        mManufacturer = manufacturer;
        mLanguageCode = languageCode;
        mAppUuid = appUuid;
        if (environmentType != null) {
            BScannerPreferenceManager.getInstance(context).setEnvironmentType(environmentType.toString());
        }
        registerConnectivityBroadcastReceiver();
    }

    public void setEddyStoneScannerCallBack(EddyStoneScannerCallback eddyStoneScannerCallBack) {
        mEddyStoneScannerCallback = eddyStoneScannerCallBack;
    }

    public void setIBeaconScannerCallback(IBeaconScannerCallback iBeaconScannerCallback) {
        mIBeaconScannerCallback = iBeaconScannerCallback;
    }

    /**
     * Dashes are stripped, and the Eddystone namespace is derived from the stripped value. Both
     * are handed to every LeScanParser, so they should be set before scanning starts.
     */
    public void setIBeaconUUID(String iBeaconUUID) {
        mIBeaconUUID = removeDashFromString(iBeaconUUID);
        mEddyStoneNameSpace = BluetoothLeUtils.getNameSpaceFromUUID(mIBeaconUUID);
    }

    /**
     * Restarts the count, so the new listener waits for four fresh advertisements before
     * scanStarted fires.
     */
    public void setScanStatus(ScanStatus scanStatus) {
        mScanStatusIncrement = 0;
        mScanStatus = scanStatus;
    }

    /**
     * Any registration failure is swallowed, leaving the scanner usable without connectivity
     * notifications.
     */
    private void registerConnectivityBroadcastReceiver() {
        try {
            mConnectivityChangeReceiver = new ConnectivityChangeBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mConnectivityChangeReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * stopScanDevice must run before mContext is nulled, because it returns early when the context
     * is null. The catch blocks only log, so a failure stops the remaining cleanup at that point.
     */
    public void onDestroy() {
        try {
            stopScanDevice();
            unregisterConnectionBroadcastReceiver();
            mEddyStoneScannerCallback = null;
            mIBeaconScannerCallback = null;
            mHandler = null;
            mStartBluetoothHandler = null;
            mDeviceLoseHandler = null;
            mDeviceFoundHandler = null;
            mContext = null;
            mExecutorService = null;
            mBluetoothLeScanner = null;
            mBluetoothAdapter = null;
            BluetoothUtils.onDestroy();
            mGetScanCallback = null;
            mSettings = null;
            mFilters = null;
            mAuthToken = null;
            mManufacturer = null;
            mLanguageCode = null;
            VolleyHelper.getInstance(mContext).getRequestQueue().cancelAll(BScannerManager.BSCANNER_TAG);
        } catch (OutOfMemoryError ex) {
            LOGE(TAG, ex.getMessage());
        } catch (Exception e) {
            LOGE(TAG, e.getMessage());
        }
    }

    /**
     * duration is in milliseconds and is stored even when enable is false. Passing false stops the
     * scan. A start while already scanning is ignored.
     */
    public void startScanDevice(int duration, boolean enable) {
        mDuration = duration;
        LOGI(TAG, "startScanDevice");
        try {
            if (mContext == null) {
                return;
            }

            if (enable) {
                if (isScanning()) return;
                mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(mContext, true);
                enableBluetoothIfDisable();
                setScanning(true);
                mStartBluetoothHandler.postDelayed(mBleSetupRunnable, 1000);
            } else {
                stopScanDevice();
            }
        } catch (OutOfMemoryError ex) {
            LOGE(TAG, ex.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure to enable the adapter is logged and not thrown, so the scan setup still runs and
     * starts only if an adapter was obtained.
     */
    private void enableBluetoothIfDisable() {
        try {
            if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
        } catch (Exception e) {
            String msg = (e.getMessage() != null) ? e.getMessage() : "not able to start bluetooth";
            LOGE(BluetoothLeScanner.class.getSimpleName(), msg);
        }
    }

    /**
     * If no iBeacon callback exists, the whole scan stops. Otherwise only the Eddystone callback
     * is finished and detached, and the radio keeps scanning for iBeacons.
     */
    public void stopEddyStoneScanning() {
        if (mIBeaconScannerCallback == null) {
            stopScanDevice();
        } else {
            if (mEddyStoneScannerCallback != null) {
                mEddyStoneScannerCallback.onEddyStoneScanFinished();
            }
            setEddyStoneScannerCallBack(null);
        }
    }

    /**
     * This mirrors stopEddyStoneScanning: it stops the scan only when no Eddystone consumer
     * remains.
     */
    public void stopIBeaconScanning() {
        if (mEddyStoneScannerCallback == null) {
            stopScanDevice();
        } else {
            if (mIBeaconScannerCallback != null) {
                mIBeaconScannerCallback.onIBeaconScanFinished();
            }
            setIBeaconScannerCallback(null);
        }
    }

    private ExecutorService getExecutorService() {
        return new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Synchronized because it is reached from both the legacy callback and GetScanCallback.
     * Advertisements are ignored before setup creates the executor, when no callback is set, and
     * after onDestroy. Example: with mScanStatus set, the 4th advertisement raises the count to 4,
     * which is greater than 3, so scanStarted fires once and the status is dropped.
     */
    private synchronized void onLeScanParser(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        try {
            if (bluetoothDevice != null && scanRecord != null && mExecutorService != null
                    && (mEddyStoneScannerCallback != null || mIBeaconScannerCallback != null) && mContext != null) {
                // Report the scan as started once more than three advertisements have arrived
                if (mScanStatus != null) {
                    mScanStatusIncrement++;
                    if (mScanStatusIncrement > 3) {
                        mScanStatus.scanStarted();
                        mScanStatus = null;
                        mScanStatusIncrement = 4;
                    }
                }
                LeScanParser leScanParser = new LeScanParser(mEddyStoneScannerCallback,
                        mIBeaconScannerCallback, mContext, bluetoothDevice, rssi, scanRecord,
                        mIBeaconUUID, mEddyStoneNameSpace, mBluetoothScannerListener);
                // If the pool was shut down by stopScanDevice, execute throws
                // RejectedExecutionException, which the Exception branch logs.
                mExecutorService.execute(leScanParser);
            }
        } catch (OutOfMemoryError ex) {
            stopScanDevice();
        } catch (Exception e) {
            LOGE(TAG, e.getMessage());
        }
    }

    /**
     * Runs on the main thread. For a known address, blank fields are filled from the previous
     * entry and the timestamp is refreshed without a network call. For a new address, the device
     * is stored and posted only when online. When offline it is not stored, so the next
     * advertisement tries again.
     */
    private synchronized void handleEddyStoneDeviceFound(final EddyStone eddyStone) {
        if (!TextUtils.isEmpty(eddyStone.address)) {
            if (mEddyStoneHashMap.get(eddyStone.address) != null)
            {
                replaceEddyStoneValueIfRequired(mEddyStoneHashMap.get(eddyStone.address), eddyStone);
                eddyStone.timestamp = System.currentTimeMillis();
                mEddyStoneHashMap.put(eddyStone.address, eddyStone);
            } else {
                eddyStone.timestamp = System.currentTimeMillis();
                if (Utils.isInternetConnected(mContext))
                {
                    mEddyStoneHashMap.put(eddyStone.address, eddyStone);
                    BScannerManager.postDeviceData(mContext, TAG, false, buildEddyStoneRequest(eddyStone), new Response.Listener<Promotion>() {
                        @Override
                        public void onResponse(Promotion promotion) {
                            // A response is dropped if promotion.success is false, if scanning
                            // stopped meanwhile, or if the callback was detached. The device stays
                            // in the map either way, so it is not posted again until the lose
                            // check or a stop removes it.
                            if (promotion.success && isScanning() && mEddyStoneScannerCallback != null) {
                                mEddyStoneScannerCallback.onEddyStoneDeviceFound(eddyStone, promotion);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Falls back to the text "null" when the error or its message is
                            // missing, so concat never receives null.
                            String msg = TextUtils.isEmpty((error == null) ? null : error.getMessage()) ? "null" : error.getMessage();
                            LOGE(TAG, "VolleyError: ".concat(msg));
                        }
                    });
                } else {
                    LOGE(TAG, "No Internet Connection");
                }
            }
        }
    }

    /**
     * Same flow as the Eddystone handler, but the request is posted with the iBeacon flag set to
     * true and uses uuid, major and minor.
     */
    private synchronized void handleIBeaconDeviceFound(final IBeacon iBeacon) {
        if (!TextUtils.isEmpty(iBeacon.address)) {
            if (mIBeaconHashMap.get(iBeacon.address) != null) {
                replaceIBeaconValueIfRequired(mIBeaconHashMap.get(iBeacon.address), iBeacon);
                iBeacon.timestamp = System.currentTimeMillis();
                mIBeaconHashMap.put(iBeacon.address, iBeacon);
            } else {
                iBeacon.timestamp = System.currentTimeMillis();
                if (Utils.isInternetConnected(mContext))
                {
                    mIBeaconHashMap.put(iBeacon.address, iBeacon);
                    BScannerManager.postDeviceData(mContext, TAG, true, buildIBeaconRequest(iBeacon), new Response.Listener<Promotion>() {
                        @Override
                        public void onResponse(Promotion promotion) {
                            if (promotion.success && isScanning() && mIBeaconScannerCallback != null) {
                                mIBeaconScannerCallback.onIBeaconDeviceFound(iBeacon, promotion);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String msg = TextUtils.isEmpty((error == null) ? null : error.getMessage()) ? "null" : error.getMessage();
                            LOGE(TAG, "VolleyError: ".concat(msg));
                        }
                    });
                } else {
                    LOGE(TAG, "No Internet Connection");
                }
            }
        }
    }

    /**
     * Combines the session credentials given to the constructor with the beacon's namespace and
     * instance.
     */
    private EddyStoneRequest buildEddyStoneRequest(EddyStone eddyStone) {
        EddyStoneRequest eddyStoneRequest = new EddyStoneRequest();
        eddyStoneRequest.authToken = mAuthToken;
        eddyStoneRequest.manufacturer = mManufacturer;
        eddyStoneRequest.languageCode = mLanguageCode;
        eddyStoneRequest.appUuid = mAppUuid;
        eddyStoneRequest.namespace = eddyStone.nameSpace;
        eddyStoneRequest.instance = eddyStone.instance;
        return eddyStoneRequest;
    }

    private IBeaconRequest buildIBeaconRequest(IBeacon iBeacon) {
        IBeaconRequest iBeaconRequest = new IBeaconRequest();
        iBeaconRequest.authToken = mAuthToken;
        iBeaconRequest.languageCode = mLanguageCode;
        iBeaconRequest.manufacturer = mManufacturer;
        iBeaconRequest.appUuid = mAppUuid;
        iBeaconRequest.uuid = iBeacon.uuid;
        iBeaconRequest.major = iBeacon.major;
        iBeaconRequest.minor = iBeacon.minor;
        return iBeaconRequest;
    }

    /**
     * Legacy scan entry point, used only below Lollipop.
     */
    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        try {
            onLeScanParser(bluetoothDevice, rssi, scanRecord);
        } catch (OutOfMemoryError ex) {
            stopScanDevice();
        } catch (Exception e) {
            LOGE(TAG, e.getMessage());
        }
    }

    private boolean isScanning() {
        return mScanning;
    }

    private void setScanning(final boolean scanning) {
        this.mScanning = scanning;
    }

    /**
     * Does nothing when the context is gone or no scan is running. The scanning flag is cleared
     * before the radio and executor are stopped, so promotion responses still in flight are
     * discarded by their isScanning checks.
     */
    private void stopScanDevice() {
        try {
            if (mContext == null) {
                return;
            }
            if (!isScanning()) return;
            if (mHandler != null) {
                mHandler.removeCallbacks(bleScanStopTimeout);
            }
            if (mStartBluetoothHandler != null) {
                mStartBluetoothHandler.removeCallbacks(mBleSetupRunnable);
            }

            // Cancels the pending lose check and forgets all devices, so a later scan reports
            // every device as new again.
            removeDeviceLoseCallback();
            mEddyStoneHashMap.clear();
            mIBeaconHashMap.clear();
            setScanning(false);

            if (mBluetoothAdapter != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    mBluetoothAdapter.stopLeScan(this);
                } else {
                    if (mBluetoothLeScanner != null && mGetScanCallback != null) {
                        mBluetoothLeScanner.stopScan(mGetScanCallback);
                    }
                }
            }
            try {
                if (mExecutorService != null && !mExecutorService.isShutdown()) {
                    // shutdownNow interrupts running parse tasks and discards queued ones.
                    mExecutorService.shutdownNow();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mEddyStoneScannerCallback != null) {
                mEddyStoneScannerCallback.onEddyStoneScanFinished();
            }
            if (mIBeaconScannerCallback != null) {
                mIBeaconScannerCallback.onIBeaconScanFinished();
            }
            // Pending requests tagged with TAG are cancelled after the finish callbacks run. Both
            // callbacks are then detached, so they must be set again before the next scan.
            VolleyHelper.getInstance(mContext).getRequestQueue().cancelAll(TAG);
            setEddyStoneScannerCallBack(null);
            setIBeaconScannerCallback(null);
        } catch (OutOfMemoryError ex) {
            LOGE(TAG, ex.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterConnectionBroadcastReceiver() {
        try {
            if (mConnectivityChangeReceiver != null) {
                mContext.unregisterReceiver(mConnectivityChangeReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The first lose check runs 15000 ms after it is armed, and each check re-arms itself for
     * another 15 seconds.
     */
    private void startDeviceLoseCallbackIfRequired() {
        if (!mDeviceLoseCallbackWorking && mDeviceLoseHandler != null) {
            mDeviceLoseCallbackWorking = true;
            mDeviceLoseHandler.postDelayed(mDeviceLoseCallback, 15000);
        }
    }

    private void removeDeviceLoseCallback() {
        if (mDeviceLoseHandler != null) {
            mDeviceLoseHandler.removeCallbacks(mDeviceLoseCallback);
            mDeviceLoseCallbackWorking = false;
        }
    }

    /**
     * Only empty fields are filled from the stored entry, so a non-empty new value always wins.
     * Example: a new sighting with a blank deviceName inherits the previous name, while its
     * non-empty instance is kept.
     */
    private synchronized void replaceEddyStoneValueIfRequired(final EddyStone existingEddyStone, EddyStone eddyStone) {
        if (TextUtils.isEmpty(eddyStone.deviceName)) {
            eddyStone.deviceName = existingEddyStone.deviceName;
        }
        if (TextUtils.isEmpty(eddyStone.nameSpace)) {
            eddyStone.nameSpace = existingEddyStone.nameSpace;
        }
        if (TextUtils.isEmpty(eddyStone.instance)) {
            eddyStone.instance = existingEddyStone.instance;
        }
    }

    /**
     * For iBeacons only deviceName is carried over from the stored entry.
     */
    private void replaceIBeaconValueIfRequired(final IBeacon existingEddyStone, IBeacon iBeacon) {
        if (TextUtils.isEmpty(iBeacon.deviceName)) {
            iBeacon.deviceName = existingEddyStone.deviceName;
        }
    }

    /**
     * A one-shot notification, cleared after it fires in onLeScanParser.
     */
    public interface ScanStatus {
        void scanStarted();
    }

    /**
     * Implemented by mBluetoothScannerListener and handed to each LeScanParser, which reports
     * decoded devices through it.
     */
    public interface BluetoothLeScannerListener {
        void onEddyStoneDeviceFound(EddyStone eddyStone);

        void onIBeaconDeviceFound(IBeacon iBeacon);
    }

    /**
     * The private constructor means instances are created only inside this class, in
     * mBleSetupRunnable, which then passes the instance to stopScan.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public class GetScanCallback extends ScanCallback {
        private GetScanCallback() {
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            try {
                // If getScanRecord() returns null, the resulting NullPointerException is caught
                // below and logged, and that result is skipped.
                onLeScanParser(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
            } catch (OutOfMemoryError ex) {
                stopScanDevice();
            } catch (Exception e) {
                LOGE(TAG, e.getMessage());
            }
        }

        /**
         * Batched results are ignored; only single results are parsed.
         */
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
        }

        @Override
        public void onScanFailed(int errorCode) {
            final BluetoothAdapter adapter = mBluetoothAdapter;
            if (adapter != null && adapter.disable()) {

                // Turn the adapter back on once it has fully switched off
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        do {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                        } while (adapter == mBluetoothAdapter && adapter.getState() != BluetoothAdapter.STATE_OFF);
                        if (adapter == mBluetoothAdapter) {
                            adapter.enable();
                        }
                    }
                }).start();
            }
            if (mEddyStoneScannerCallback != null) {
                mEddyStoneScannerCallback.onScanFailed(errorCode);
            }
            if (mIBeaconScannerCallback != null) {
                mIBeaconScannerCallback.onScanFailed(errorCode);
            }
        }
    }
}
