// Stand-in for the OneSignal push SDK's notification: it carries the payload that was sent.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
