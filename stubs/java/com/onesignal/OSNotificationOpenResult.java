// Stand-in for the OneSignal push SDK's opened-notification result: the action taken and the
// notification it was taken on.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
