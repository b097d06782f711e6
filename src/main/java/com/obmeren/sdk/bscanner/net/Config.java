package com.obmeren.sdk.bscanner.net;

import android.content.Context;

import com.obmeren.sdk.bscanner.BScannerPreferenceManager;

/**
 * The SDK server's URLs for the stored EnvironmentType. The system property {@code tastly.backend} (a base URL,
 * the one setting shared with the app's ApiRequest) points them at {@code <base>/bscanner/...} instead.
 */
public final class Config {
    public static final String QA_URL = "https://qa.bscanner.obmeren.com/bscanner";
    public static final String PRODUCTION_URL = "https://api.bscanner.obmeren.com/bscanner";

    private Config() {
    }

    private static String baseUrl(Context context) {
        String override = System.getProperty("tastly.backend");
        if (override != null && !override.isEmpty()) {
            return override.replaceAll("/+$", "") + "/bscanner";
        }
        String environment = BScannerPreferenceManager.getInstance(context).getEnvironmentType();
        return EnvironmentType.EnvironmentType_PRODUCTION.toString().equals(environment) ? PRODUCTION_URL : QA_URL;
    }

    public static String postDeviceDataUrl(Context context) {
        return baseUrl(context) + "/device-data";
    }

    public static String postPromoCodeUrl(Context context) {
        return baseUrl(context) + "/promo-code";
    }

    public static String postUpdateNotificationUrl(Context context) {
        return baseUrl(context) + "/notification-update";
    }
}
