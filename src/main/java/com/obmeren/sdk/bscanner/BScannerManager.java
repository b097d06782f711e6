/*
 * Builds Volley POST requests for three server calls: one device sighting per postDeviceData call,
 * and one request per stored item for notification updates and promo codes. Each request fills its
 * form parameters in a getParams override, logs a copy with the auth token stripped, disables
 * caching and is queued through VolleyHelper. The two batch methods drop an item from
 * BScannerPreferenceManager once any non-null response arrives, whether or not it reports success.
 * On an error response the item stays stored and the listener gets the message.
 */
package com.obmeren.sdk.bscanner;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obmeren.sdk.bscanner.model.DeviceDataBaseRequest;
import com.obmeren.sdk.bscanner.model.EddyStoneRequest;
import com.obmeren.sdk.bscanner.model.IBeaconRequest;
import com.obmeren.sdk.bscanner.model.Promotion;
import com.obmeren.sdk.bscanner.net.Config;
import com.obmeren.sdk.bscanner.net.GsonRequest;
import com.obmeren.sdk.bscanner.net.VolleyHelper;
import com.obmeren.sdk.bscanner.notificationupdate.UpdateNotificationListener;
import com.obmeren.sdk.bscanner.notificationupdate.model.NotificationUpdateRequest;
import com.obmeren.sdk.bscanner.notificationupdate.model.NotificationUpdateResponse;
import com.obmeren.sdk.bscanner.promocode.PromoCodeListener;
import com.obmeren.sdk.bscanner.promocode.model.PromoCode;
import com.obmeren.sdk.bscanner.promocode.model.PromoCodeResponse;
import com.obmeren.sdk.bscanner.utils.LogUtils;
import com.obmeren.sdk.bscanner.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class for calling all the post api to server
 */
public class BScannerManager {

    /**
     * Tag set on every batch request; postDeviceData uses the caller's requestTag instead, so the
     * two kinds can be cancelled separately by tag in Volley.
     */
    public static final String BSCANNER_TAG = "BScannerManager";

    public static final String ANDROID = "android";

    /**
     * Exact form-field names, mixed case included, so Manufacturer and LanguageCode must keep
     * their capitals.
     */
    public interface DeviceDataParamKeys {
        String VERSION = "version";
        String AUTH_TOKEN = "authToken";
        String OS = "os";
        String APP_UUID = "appuuid";
        String NAMESPACE = "namespace";
        String INSTANCE = "instance";
        String UUID = "uuid";
        String MAJOR = "major";
        String MINOR = "minor";
        String MANUFACTURER = "Manufacturer";
        String LANGUAGE_CODE = "LanguageCode";
    }

    public interface PromoCodeParamKeys {
        String PROMO_CODE = "promoCode";
        String PROMO_CODE_TIME = "promoCodeTime";
    }

    public interface NotificationUpdateParamKeys {
        String THIRD_PARTY_NOTIFICATION_ID = "thirdPartyNotificationId";
    }

    /*
     * Post device data method, which is responsible for triggering API called to post the device data to server.
     */
    public static void postDeviceData(final Context context, String requestTag, final boolean isIBeaconDevice, final DeviceDataBaseRequest deviceDataBaseRequest, final Listener<Promotion> successListener,
                                      final ErrorListener errorListener) {


        String url = Config.postDeviceDataUrl(context);

        // The wrappers pass the parsed Promotion or the VolleyError on unchanged; both caller
        // listeners must be non-null, since they are called without checks.
        GsonRequest request = new GsonRequest<Promotion>(Request.Method.POST, url, Promotion.class, new Listener<Promotion>() {
            @Override
            public void onResponse(Promotion response) {
                successListener.onResponse(response);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(error);
            }
        }) {

            @Override
            public Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // Hardcoded, matching BScanner.getSdkVersion.
                params.put(DeviceDataParamKeys.VERSION, "1.5");
                params.put(DeviceDataParamKeys.AUTH_TOKEN, deviceDataBaseRequest.authToken);
                params.put(DeviceDataParamKeys.OS, ANDROID);
                params.put(DeviceDataParamKeys.MANUFACTURER, deviceDataBaseRequest.manufacturer);
                params.put(DeviceDataParamKeys.LANGUAGE_CODE, deviceDataBaseRequest.languageCode);
                params.put(DeviceDataParamKeys.APP_UUID, deviceDataBaseRequest.appUuid);

                // The flag, not the runtime type, picks the cast, so an IBeaconRequest must come
                // with true and an EddyStoneRequest with false, or a ClassCastException is thrown
                // when params are built.
                if (isIBeaconDevice) {
                    IBeaconRequest iBeaconRequest = (IBeaconRequest) deviceDataBaseRequest;
                    // Dashes are removed from the UUID before sending; major and minor are
                    // concatenated with an empty string to become decimal text, e.g. 101 becomes
                    // "101".
                    params.put(DeviceDataParamKeys.UUID, Utils.removeDashFromString(iBeaconRequest.uuid));
                    params.put(DeviceDataParamKeys.MAJOR, iBeaconRequest.major + "");
                    params.put(DeviceDataParamKeys.MINOR, iBeaconRequest.minor + "");
                } else {
                    EddyStoneRequest eddyStoneRequest = (EddyStoneRequest) deviceDataBaseRequest;
                    params.put(DeviceDataParamKeys.NAMESPACE, eddyStoneRequest.namespace);
                    params.put(DeviceDataParamKeys.INSTANCE, eddyStoneRequest.instance);
                }

                // the auth token is kept out of the log
                Map<String, String> loggedParams = new HashMap<>(params);
                // Removal works on the copy, so the returned map still carries the token the
                // server needs.
                loggedParams.remove(DeviceDataParamKeys.AUTH_TOKEN);
                LogUtils.LOGI(BScannerManager.class.getSimpleName(),
                        "param: " + loggedParams);
                return params;
            }

        };

        request.setTag(requestTag);
        request.setShouldCache(false);
        // Null is passed as the retry policy here, while both batch methods pass an explicit
        // DefaultRetryPolicy.
        VolleyHelper.getInstance(context).addToRequestQueue(request, null);
    }

	/*
     * Method for syncing all pending NotificationUpdate
	 */

    public static void sendNotificationUpdates(final Context context, List<NotificationUpdateRequest> notificationUpdateRequests, final UpdateNotificationListener updateNotificationListener) {
        // Queues one independent request per list item, all at once and without waiting for
        // earlier ones; an empty list sends nothing.
        String url = Config.postUpdateNotificationUrl(context);

        for (NotificationUpdateRequest notificationUpdateRequest : notificationUpdateRequests) {

            GsonRequest<NotificationUpdateResponse> notificationUpdateGsonRequest = new GsonRequest<NotificationUpdateResponse>(Request.Method.POST, url, NotificationUpdateResponse.class, new Response.Listener<NotificationUpdateResponse>() {
                @Override
                public void onResponse(NotificationUpdateResponse response) {
                    // Any non-null response removes the stored request, even when success is
                    // false, yet the listener hears only about successful ones.
                    if (response != null) {
                        BScannerPreferenceManager.getInstance(context).removeNotificationUpdateRequest(notificationUpdateRequest);
                        if (updateNotificationListener != null && response.success) {
                            updateNotificationListener.onUpdateNotificationSuccess(response);
                        }
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (updateNotificationListener != null) {
                        // The listener receives the literal text "null" when the error or its
                        // message is missing; the stored request is not removed on this path.
                        updateNotificationListener.onUpdateNotificationError(error != null && error.getMessage() != null ? error.getMessage() : "null");
                    }
                }
            }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Each request sends the token saved with that item, not one passed to this
                    // method.
                    params.put(DeviceDataParamKeys.AUTH_TOKEN, notificationUpdateRequest.authToken);
                    params.put(NotificationUpdateParamKeys.THIRD_PARTY_NOTIFICATION_ID, String.valueOf(notificationUpdateRequest.thirdPartyNotificationId));
                    Map<String, String> loggedParams = new HashMap<>(params);
                    loggedParams.remove(DeviceDataParamKeys.AUTH_TOKEN);
                    LogUtils.LOGI(BScannerManager.class.getSimpleName(),
                            "param: " + loggedParams);
                    return params;
                }
            };

            notificationUpdateGsonRequest.setShouldCache(false);
            // Asks Volley to retry 5xx server errors as well as timeouts.
            notificationUpdateGsonRequest.setShouldRetryServerErrors(true);
            notificationUpdateGsonRequest.setTag(BSCANNER_TAG);
            // DefaultRetryPolicy(120000, 10, 1) means a 120-second first timeout, up to 10 retries
            // and a backoff multiplier of 1. Under that multiplier Volley doubles the timeout
            // after each attempt: 120 s, 240 s, 480 s and so on.
            VolleyHelper.getInstance(context).addToRequestQueue(notificationUpdateGsonRequest, new DefaultRetryPolicy(120000, 10, 1));
        }
    }


    /*
     *Method for syncing all pending PromoCodes
	 */

    public static void sendPromoCode(final Context context, final String appUuid, final String authToken, List<PromoCode> promoCodes, final PromoCodeListener promoCodeListener) {
        // Unlike notification updates, every promo code here is sent with the one appUuid and
        // authToken given to this call.
        String url = Config.postPromoCodeUrl(context);
        for (PromoCode promoCode : promoCodes) {

            GsonRequest<PromoCodeResponse> offersGsonRequest = new GsonRequest<PromoCodeResponse>(Request.Method.POST, url, PromoCodeResponse.class, new Response.Listener<PromoCodeResponse>() {
                @Override
                public void onResponse(PromoCodeResponse response) {
                    // As with notification updates, a non-null response removes the code even when
                    // success is false; only successes reach the listener.
                    if (response != null) {
                        BScannerPreferenceManager.getInstance(context).removePromoCode(promoCode);
                        if (promoCodeListener != null && response.success) {
                            promoCodeListener.onPromoCodeSuccess(response);
                        }
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (promoCodeListener != null) {
                        // Errors leave the code stored and report its message, or "null" when none
                        // exists.
                        promoCodeListener.onPromoCodeError(error != null && error.getMessage() != null ? error.getMessage() : "null");
                    }
                }
            }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put(DeviceDataParamKeys.AUTH_TOKEN, authToken);
                    params.put(DeviceDataParamKeys.APP_UUID, appUuid);
                    params.put(PromoCodeParamKeys.PROMO_CODE, promoCode.promoCode);
                    // The stored timeStamp is divided by 1000 before it is turned into text.
                    params.put(PromoCodeParamKeys.PROMO_CODE_TIME, String.valueOf(promoCode.timeStamp / 1000));
                    Map<String, String> loggedParams = new HashMap<>(params);
                    loggedParams.remove(DeviceDataParamKeys.AUTH_TOKEN);
                    LogUtils.LOGI(BScannerManager.class.getSimpleName(),
                            "param: " + loggedParams);
                    return params;
                }
            };

            offersGsonRequest.setShouldCache(false);
            offersGsonRequest.setShouldRetryServerErrors(true);
            offersGsonRequest.setTag(BSCANNER_TAG);
            // Same retry setup as notification updates, so one code may be attempted up to 11
            // times with growing timeouts.
            VolleyHelper.getInstance(context).addToRequestQueue(offersGsonRequest, new DefaultRetryPolicy(120000, 10, 1));
        }
    }
}
