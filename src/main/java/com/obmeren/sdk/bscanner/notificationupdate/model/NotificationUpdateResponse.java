/*
 * Answer to a notification update: a success flag and a message.
 */
package com.obmeren.sdk.bscanner.notificationupdate.model;

public class NotificationUpdateResponse {
    public boolean success;
    public String message;
}
