/*
 * Persists SDK settings in one private SharedPreferences file: app UUID, auth token, environment
 * type and auto-sync flag as plain values, plus pending notification update requests and promo
 * codes as Gson JSON arrays. Callers get a single shared instance through getInstance, and every
 * method works on the static preferences handle that the constructor sets. The list setters merge
 * new items with the stored array, drop duplicates and write the whole array back. The remove
 * methods read the array, delete one matching element and rewrite it. Every write is saved with
 * commit.
 */
package com.obmeren.sdk.bscanner;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obmeren.sdk.bscanner.net.EnvironmentType;
import com.obmeren.sdk.bscanner.notificationupdate.model.NotificationUpdateRequest;
import com.obmeren.sdk.bscanner.promocode.model.PromoCode;
import com.obmeren.sdk.bscanner.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Class added all the preference methods
 */
public class BScannerPreferenceManager {

    public static final String PREFERENCE_NAME = "BScanner_prefs";
    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    public static BScannerPreferenceManager mInstance;
    /**
     * Each constructor call reassigns this, so a direct new also replaces the handle the singleton
     * instance uses.
     */
    public static SharedPreferences mSharedPreferences;

    public static final String APP_UUID = "app_uuid";
    public static final String AUTH_TOKEN = "auth_token";
    public static final String ENVIRONMENT_TYPE = "environment_type";
    public static final String AUTO_SYNC = "auto_sync";
    public static final String NOTIFICATION_UPDATE_REQUEST = "com.obmeren.sdk_notification_update_request";
    public static final String PROMO_CODE = "promo_code";

    public BScannerPreferenceManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore the
     * context argument.
     */
    public static synchronized BScannerPreferenceManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new BScannerPreferenceManager(context);
        return mInstance;
    }

    public void cleanUpPreferences() {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        // Removes every key, including the UUID and token, so the getters fall back to their
        // defaults afterwards.
        prefsEditor.clear().commit();
    }

    public String getAppUuid() {
        return mSharedPreferences.getString(APP_UUID, null);
    }

    public String getAuthToken() {
        return mSharedPreferences.getString(AUTH_TOKEN, null);
    }

    public String getEnvironmentType() {
        // Falls back to the string form of the QA environment when no value was stored.
        return mSharedPreferences.getString(ENVIRONMENT_TYPE, EnvironmentType.EnvironmentType_QA.toString());
    }

    public List<NotificationUpdateRequest> getPendingNotificationUpdateRequest() {
        String notificationUpdateRequestListString = mSharedPreferences.getString(NOTIFICATION_UPDATE_REQUEST, null);
        Gson gson = new Gson();

        // Gson returns null for a null input string, so a missing key gives null here.
        NotificationUpdateRequest[] notificationUpdateRequests = gson.fromJson(notificationUpdateRequestListString, NotificationUpdateRequest[].class);

        // Returns null rather than an empty list when the key is missing or holds an empty array,
        // so callers must check for null. Copying into an ArrayList makes the result resizable,
        // which Arrays.asList alone is not.
        if (notificationUpdateRequests != null && notificationUpdateRequests.length > 0) {
            return new ArrayList<>(Arrays.asList(notificationUpdateRequests));
        }
        return null;
    }

    public List<PromoCode> getPromoCode() {
        String promoCodeString = mSharedPreferences.getString(PROMO_CODE, null);
        Gson gson = new Gson();

        PromoCode[] promoCodes = gson.fromJson(promoCodeString, PromoCode[].class);

        if (promoCodes != null && promoCodes.length > 0) {
            return new ArrayList<>(Arrays.asList(promoCodes));
        }
        return null;
    }

    public boolean isAutoSyncEnabled() {
        // Auto-sync counts as enabled until it is explicitly set to false.
        return mSharedPreferences.getBoolean(AUTO_SYNC, true);
    }

    /**
     * Synchronized on this instance so that two removals cannot read the same array and overwrite
     * each other's result.
     */
    public synchronized void removeNotificationUpdateRequest(NotificationUpdateRequest notificationUpdateRequestToBeRemoved) {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();

        List<NotificationUpdateRequest> pendingNotificationUpdateRequest = getPendingNotificationUpdateRequest();

        if (pendingNotificationUpdateRequest != null && !pendingNotificationUpdateRequest.isEmpty()) {
            // indexOf relies on the model's equals method. Only the first match is removed, and an
            // element that is not found leaves the array unchanged, although the array is still
            // rewritten.
            int removedIndex = pendingNotificationUpdateRequest.indexOf(notificationUpdateRequestToBeRemoved);
            if (removedIndex >= 0) {
                LogUtils.LOGI(BScannerPreferenceManager.class.getSimpleName(), "removedIndex: " + removedIndex);
                pendingNotificationUpdateRequest.remove(removedIndex);
            }
        }

        Gson gson = new Gson();
        // When nothing was pending the list is null, so Gson writes the JSON null literal, which
        // the getter reads back as null.
        prefsEditor.putString(NOTIFICATION_UPDATE_REQUEST, gson.toJson(pendingNotificationUpdateRequest));
        prefsEditor.commit();
    }

    public synchronized void removePromoCode(PromoCode promoCodeToBeRemoved) {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();

        List<PromoCode> pendingPromoCode = getPromoCode();

        if (pendingPromoCode != null && !pendingPromoCode.isEmpty()) {
            // Uses the same equals-based match as the notification removal, and deletes only the
            // first equal promo code.
            int removedIndex = pendingPromoCode.indexOf(promoCodeToBeRemoved);
            if (removedIndex >= 0) {
                LogUtils.LOGI(BScannerPreferenceManager.class.getSimpleName(), "removedIndex: " + removedIndex);
                pendingPromoCode.remove(removedIndex);
            }
        }

        Gson gson = new Gson();
        prefsEditor.putString(PROMO_CODE, gson.toJson(pendingPromoCode));
        prefsEditor.commit();
    }

    public void setAppUuid(String appUuid) {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString(APP_UUID, appUuid);
        prefsEditor.commit();
    }

    public void setAuthToken(String authToken) {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString(AUTH_TOKEN, authToken);
        prefsEditor.commit();
    }

    public void setAutoSync(boolean value) {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean(AUTO_SYNC, value);
        prefsEditor.commit();
    }

    public void setEnvironmentType(String value) {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString(ENVIRONMENT_TYPE, value);
        prefsEditor.commit();
    }

    public void setPendingNotificationUpdateRequest(List<NotificationUpdateRequest> notificationUpdateRequest) {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();

        Gson gson = new Gson();

        // The caller's list is changed in place, since stored items are appended to it, so it must
        // support addAll and clear.
        List<NotificationUpdateRequest> pendingNotificationUpdateRequest = getPendingNotificationUpdateRequest();

        if (pendingNotificationUpdateRequest != null && !pendingNotificationUpdateRequest.isEmpty()) {
            notificationUpdateRequest.addAll(pendingNotificationUpdateRequest);
        }

        // Removes duplicates using the model's equals and hashCode, and the set drops the original
        // order. For example, passing [A, B] with [B, C] stored writes A, B and C once each, in
        // hash order.
        HashSet<NotificationUpdateRequest> hashSetCheckDuplicate = new HashSet<>(notificationUpdateRequest);
        notificationUpdateRequest.clear();
        notificationUpdateRequest.addAll(hashSetCheckDuplicate);

        // The merged list replaces the whole stored array.
        prefsEditor.putString(NOTIFICATION_UPDATE_REQUEST, gson.toJson(notificationUpdateRequest));
        prefsEditor.commit();
    }

    public void setPromoCode(List<PromoCode> promoCodes) {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();

        Gson gson = new Gson();

        // The same merge as for notification requests: the stored codes are appended to the
        // caller's list, which must be mutable.
        List<PromoCode> pendingPromoCode = getPromoCode();

        if (pendingPromoCode != null && !pendingPromoCode.isEmpty()) {
            promoCodes.addAll(pendingPromoCode);
        }

        // Removes duplicate promo codes by equals and hashCode; the resulting order follows the
        // set, not the input.
        HashSet<PromoCode> hashSetCheckDuplicate = new HashSet<>(promoCodes);
        promoCodes.clear();
        promoCodes.addAll(hashSetCheckDuplicate);

        prefsEditor.putString(PROMO_CODE, gson.toJson(promoCodes));
        prefsEditor.commit();
    }
}
