package com.obmeren.sdk.bscanner.model;

/** The SDK server's answer to a beacon's device data: the promotion tied to that beacon (Gson). */
public class Promotion {
    public boolean success;
    public String message;
    public int promotionId;
    public String title;
    public String description;
    public String imageUrl;
    public String url;
    public int notificationId;
}
