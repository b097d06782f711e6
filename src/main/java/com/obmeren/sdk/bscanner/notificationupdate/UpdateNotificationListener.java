/*
 * Callbacks for a notification update post: the parsed answer, or an error message.
 */
package com.obmeren.sdk.bscanner.notificationupdate;

import com.obmeren.sdk.bscanner.notificationupdate.model.NotificationUpdateResponse;

public interface UpdateNotificationListener {
    void onUpdateNotificationSuccess(NotificationUpdateResponse response);

    void onUpdateNotificationError(String error);
}
