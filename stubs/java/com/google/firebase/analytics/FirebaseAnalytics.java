// Stand-in for Firebase Analytics, which is not served here. It records and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        // Every call makes a new object, unlike Firebase's getInstance, which returns one shared
        // instance.
        return new FirebaseAnalytics();
    }
}
