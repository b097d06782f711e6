package com.obmeren.sdk.bscanner.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obmeren.sdk.bscanner.BScannerPreferenceManager;
import com.obmeren.sdk.bscanner.NotificationUpdateManager;
import com.obmeren.sdk.bscanner.PromoCodeManager;
import com.obmeren.sdk.bscanner.utils.Utils;

/** When the device is back online (and auto sync is on), sends the promo codes and notification updates queued offline. */
public class ConnectivityChangeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Utils.isInternetConnected(context) && BScannerPreferenceManager.getInstance(context).isAutoSyncEnabled()) {
            PromoCodeManager.getInstance(context).syncPromoCode();
            NotificationUpdateManager.getInstance(context).syncNotificationUpdates();
        }
    }
}
