// Stand-in for the OneSignal push SDK's payload: the sender's additional data, or null.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
