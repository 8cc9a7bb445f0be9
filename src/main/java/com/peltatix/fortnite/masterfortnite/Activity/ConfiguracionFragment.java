/*
 * Builds the settings view around one notifications switch. onCreateView reads the saved flag
 * under the key "notificaciones" from the PREFS_NOTIF file to place the switch, and only then
 * attaches a listener. From then on, every user change is written back with apply and passed to
 * OneSignal.setSubscription with the same value.
 */
package com.peltatix.fortnite.masterfortnite.Activity;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.onesignal.OneSignal;
import com.peltatix.fortnite.masterfortnite.FortniteApplication;
import com.peltatix.fortnite.masterfortnite.R;

/**
 * Settings tab. One switch turns push notifications on or off; its state is kept in the
 * PREFS_NOTIF preferences file and handed to OneSignal.
 */
public class ConfiguracionFragment extends Fragment {
    Switch notificaciones;
    SharedPreferences sharedPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.configuracion_fragment, container, false);

        sharedPreference = getActivity().getSharedPreferences(FortniteApplication.PREFS_NOTIF, Context.MODE_PRIVATE);
        notificaciones = view.findViewById(R.id.switch_notificaciones);
        // Notifications are on until the user turns them off.
        notificaciones.setChecked(sharedPreference.getBoolean("notificaciones", true));
        // The listener is attached after setChecked. Restoring the saved position each time the
        // view is created therefore neither rewrites the preference nor calls OneSignal; only a
        // change by the user does.
        notificaciones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes to disk later but updates the in-memory preferences at once. A
                // switch created right afterwards, as in AppTest, already reads the new value.
                sharedPreference.edit().putBoolean("notificaciones", isChecked).apply();
                OneSignal.setSubscription(isChecked);
            }
        });

        return view;
    }
}
