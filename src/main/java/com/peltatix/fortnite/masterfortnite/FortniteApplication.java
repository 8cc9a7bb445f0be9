/*
 * Sets up app-wide services when the process starts: Realm, with a named default configuration so
 * that Realm.getDefaultInstance opens myrealm.realm, and OneSignal push notifications.
 * Notifications that arrive while the app is in front are shown as ordinary notifications, and
 * opening one launches MainActivity through the handler below.
 */
package com.peltatix.fortnite.masterfortnite;

import android.app.Application;
import android.content.Intent;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.peltatix.fortnite.masterfortnite.Activity.MainActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.json.JSONObject;

public class FortniteApplication extends Application {
    public static final String PREFS_NOTIF = "NotificacionConfig";
    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);

        RealmConfiguration config = new RealmConfiguration.Builder().name("myrealm.realm").build();
        Realm.setDefaultConfiguration(config);



        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

    }
    /**
     * Opens MainActivity for any tapped notification; payload data, when present, travels as a
     * JSON string in the onesignal_data extra. NEW_TASK is required because the start comes from
     * the application context, and CLEAR_TOP clears any activities above an existing MainActivity.
     */
    class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;
            Intent intent;
            if (data != null) {
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("onesignal_data", data.toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            else{
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }
}
