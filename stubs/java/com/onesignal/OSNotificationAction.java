// Stand-in for the OneSignal push SDK's notification action: how the notification was opened.
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
}
