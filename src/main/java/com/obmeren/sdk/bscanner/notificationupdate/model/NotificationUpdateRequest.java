package com.obmeren.sdk.bscanner.notificationupdate.model;

import java.util.Objects;

/** An opened beacon notification waiting to be reported to the SDK server (kept in BScanner_prefs while offline). */
public class NotificationUpdateRequest {
    public int thirdPartyNotificationId;
    public String authToken;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NotificationUpdateRequest)) return false;
        NotificationUpdateRequest other = (NotificationUpdateRequest) o;
        return thirdPartyNotificationId == other.thirdPartyNotificationId && Objects.equals(authToken, other.authToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(thirdPartyNotificationId, authToken);
    }
}
