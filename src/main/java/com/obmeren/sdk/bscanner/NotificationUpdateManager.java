/*
 * Sends notification-update requests through BScannerManager when the device is online, and stores
 * them as pending in BScannerPreferenceManager when it is not. The argument overload of
 * syncNotificationUpdates adds one new request and sends it; the no-argument overload resends
 * whatever is pending. Both share mNotificationUpdateRequest and mUpdateNotificationListener, so
 * the no-argument call uses the listener from the last argument call, or null if there was none.
 */
package com.obmeren.sdk.bscanner;

import android.content.Context;
import android.text.TextUtils;

import com.obmeren.sdk.bscanner.notificationupdate.UpdateNotificationListener;
import com.obmeren.sdk.bscanner.notificationupdate.model.NotificationUpdateRequest;
import com.obmeren.sdk.bscanner.utils.LogUtils;
import com.obmeren.sdk.bscanner.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NotificationUpdateManager {

    public static final String TAG = "NotificationUpdateManager";

    public Context mContext;
    public UpdateNotificationListener mUpdateNotificationListener;
    public List<NotificationUpdateRequest> mNotificationUpdateRequest;
    public static NotificationUpdateManager mInstance;

    public NotificationUpdateManager(Context context){
        this.mContext = context;
    }

    /**
     * Returns mInstance when it is set, otherwise a new manager.
     */
    public static NotificationUpdateManager getInstance(Context context) {
        return mInstance == null ? new NotificationUpdateManager(context) : mInstance;
    }

    private void sendNotificationUpdates(){
        // A null or empty list is neither sent nor stored.
        if (mNotificationUpdateRequest != null && !mNotificationUpdateRequest.isEmpty()) {
            BScannerPreferenceManager bScannerPreferenceManager =
                    BScannerPreferenceManager.getInstance(mContext);

            if (Utils.isInternetConnected(mContext)) {
                BScannerManager.sendNotificationUpdates(mContext,
                        mNotificationUpdateRequest,
                        mUpdateNotificationListener);
            }else{
                LogUtils.LOGI(TAG, "sendNotificationUpdate: No Internet connection");
                // Replaces the stored pending list with the current one. On the offline path of
                // syncNotificationUpdates, that list already holds the earlier pending requests
                // plus the new one.
                bScannerPreferenceManager.setPendingNotificationUpdateRequest(mNotificationUpdateRequest);
            }
        }
    }

    public void syncNotificationUpdates(String authToken,
                                        int thirdPartyNotificationId,
                                        boolean isAutoSync,
                                        UpdateNotificationListener updateNotificationListener){

        LogUtils.LOGI(TAG, "syncNotificationUpdates");

        this.mUpdateNotificationListener = updateNotificationListener;

        BScannerPreferenceManager bScannerPreferenceManager =
                BScannerPreferenceManager.getInstance(mContext);

        bScannerPreferenceManager.setAutoSync(isAutoSync);

        // A null or empty token falls back to the stored token.
        final String iAuthToken = TextUtils.isEmpty(authToken) ? bScannerPreferenceManager.getAuthToken() : authToken;

        mNotificationUpdateRequest = new ArrayList<>();
        // Pending requests are loaded only when offline, so saving the list again keeps them
        // beside the new one; when online, only the new request is sent here.
        if (!Utils.isInternetConnected(mContext)) {
            List<NotificationUpdateRequest> pendingRequests = bScannerPreferenceManager.getPendingNotificationUpdateRequest();
            if (pendingRequests != null) {
                mNotificationUpdateRequest.addAll(pendingRequests);
            }
        }
        NotificationUpdateRequest notificationUpdateRequest = new NotificationUpdateRequest();
        notificationUpdateRequest.thirdPartyNotificationId = thirdPartyNotificationId;
        notificationUpdateRequest.authToken = iAuthToken;
        mNotificationUpdateRequest.add(notificationUpdateRequest);

        sendNotificationUpdates();
    }

    public void syncNotificationUpdates(){
        BScannerPreferenceManager bScannerPreferenceManager =
                BScannerPreferenceManager.getInstance(mContext);

        // May be null, in which case sendNotificationUpdates does nothing.
        mNotificationUpdateRequest = bScannerPreferenceManager.getPendingNotificationUpdateRequest();

        sendNotificationUpdates();
    }
}
