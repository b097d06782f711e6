/*
 * Sends promo codes through BScannerManager when online; otherwise saves the codes, app UUID and
 * auth token to BScannerPreferenceManager for a later retry. syncPromoCode with arguments appends
 * one timestamped code to the stored codes and sends the whole list. The no-argument overload
 * reloads all three values from preferences and sends them with the listener kept from the last
 * argument call.
 */
package com.obmeren.sdk.bscanner;

import android.content.Context;
import android.text.TextUtils;

import com.obmeren.sdk.bscanner.promocode.PromoCodeListener;
import com.obmeren.sdk.bscanner.promocode.model.PromoCode;
import com.obmeren.sdk.bscanner.utils.LogUtils;
import com.obmeren.sdk.bscanner.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PromoCodeManager {

    public static final String TAG = "PromoCodeManager";

    public Context mContext;

    public String mAppUUID;
    public String mAuthToken;
    public List<PromoCode> mPromoCode;
    public static PromoCodeManager mInstance;
    public PromoCodeListener mPromoCodeListener;

    public PromoCodeManager(Context context){
        this.mContext = context;
    }

    public static PromoCodeManager getInstance(Context context) {
        return mInstance == null ? new PromoCodeManager(context) : mInstance;
    }

    /**
     * A null or empty list does nothing.
     */
    private void sendPromoCode(){
        if (mPromoCode != null && !mPromoCode.isEmpty()) {
            BScannerPreferenceManager bScannerPreferenceManager = BScannerPreferenceManager.getInstance(mContext);

            if (Utils.isInternetConnected(mContext)) {
                BScannerManager.sendPromoCode(mContext,
                        mAppUUID,
                        mAuthToken,
                        mPromoCode,
                        mPromoCodeListener);
            }else{
                LogUtils.LOGI(TAG, "sendPromoCode: No Internet connection");
                // The three values are saved together so the no-argument syncPromoCode can rebuild
                // the same request.
                bScannerPreferenceManager.setPromoCode(mPromoCode);
                bScannerPreferenceManager.setAppUuid(mAppUUID);
                bScannerPreferenceManager.setAuthToken(mAuthToken);
            }
        }
    }

    public void syncPromoCode(){
        BScannerPreferenceManager bScannerPreferenceManager =
                BScannerPreferenceManager.getInstance(mContext);

        mAppUUID = bScannerPreferenceManager.getAppUuid();
        mAuthToken = bScannerPreferenceManager.getAuthToken();
        mPromoCode = bScannerPreferenceManager.getPromoCode();

        sendPromoCode();
    }

    public void syncPromoCode(String appUUID,
                              String authToken,
                              String promoCode,
                              boolean isAutoSync,
                              PromoCodeListener promoCodeListener){
        LogUtils.LOGI(TAG, "syncPromoCode");

        BScannerPreferenceManager bScannerPreferenceManager =
                BScannerPreferenceManager.getInstance(mContext);

        bScannerPreferenceManager.setAutoSync(isAutoSync);

        // Null or empty arguments fall back to the stored values.
        mAppUUID = TextUtils.isEmpty(appUUID) ? bScannerPreferenceManager.getAppUuid() : appUUID;
        mAuthToken = TextUtils.isEmpty(authToken) ? bScannerPreferenceManager.getAuthToken(): authToken;
        mPromoCodeListener = promoCodeListener;

        List<PromoCode> storedPromoCode = bScannerPreferenceManager.getPromoCode();
        // Copies the stored list so adding the new code does not change the list from preferences.
        // Stored codes are included whether the device is online or not.
        mPromoCode = storedPromoCode == null ? new ArrayList<PromoCode>() : new ArrayList<PromoCode>(storedPromoCode);
        PromoCode _promoCode = new PromoCode();
        _promoCode.promoCode = promoCode;
        // Wall-clock time of this call, in milliseconds since the epoch.
        _promoCode.timeStamp = System.currentTimeMillis();
        mPromoCode.add(_promoCode);

        sendPromoCode();
    }
}
