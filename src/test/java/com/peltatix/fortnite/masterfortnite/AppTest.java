/*
 * Robolectric tests that drive activities and fragments on the JVM and check what they leave
 * behind: the preferences file, toasts, the next started activity and the fragment in
 * frame_container. FollowTest and StatsTest reuse the prefs, storeProfile, nextStarted and select
 * helpers. Without a stored profile, MainActivity starts FirstActivity and finishes, so the other
 * tests store one before building it. The OneSignal open handler is called directly with a result
 * object built by hand.
 */
package com.peltatix.fortnite.masterfortnite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.android.gms.ads.AdView;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.peltatix.fortnite.masterfortnite.Activity.ConfiguracionFragment;
import com.peltatix.fortnite.masterfortnite.Activity.FavoriteFragment;
import com.peltatix.fortnite.masterfortnite.Activity.FirstActivity;
import com.peltatix.fortnite.masterfortnite.Activity.MainActivity;
import com.peltatix.fortnite.masterfortnite.Activity.PrincipalHomeFragment;
import com.peltatix.fortnite.masterfortnite.Activity.WeaponFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** App start, first run, main screen, settings and notifications. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The file that holds the profile. storeProfile uses commit, so the values are in place before
     * the next activity is built.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.peltatix.fortnite.preferences", Context.MODE_PRIVATE);
    }

    static void storeProfile(String name, String platform) {
        prefs().edit().putString("username", name).putString("plataforma", platform).commit();
    }

    /**
     * Robolectric's queue of started activities. Each call removes the head, so a second call
     * gives the next intent or null.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a bottom-bar item and returns the fragment it put into frame_container. */
    static Fragment select(MainActivity activity, int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        // Runs the queued fragment transaction and then the main looper. The new fragment can then
        // be read back from frame_container right after the tap.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void firstRunStoresTheProfileAndOpensTheMainScreen() {
        MainActivity blank = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(FirstActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(blank.isFinishing());

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Button done = first.findViewById(R.id.button_done);
        done.performClick();
        // An empty name is refused with a toast, and nothing is stored or started.
        assertEquals("Por favor, introduzca un nombre de usuario", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("username"));
        assertNull(nextStarted());

        ((EditText) first.findViewById(R.id.edit_name)).setText("Tester");
        ((Spinner) first.findViewById(R.id.spinner_plataforma)).setSelection(1);
        done.performClick();
        assertEquals("Tester", prefs().getString("username", null));
        // Spinner position 1 is saved as "PS4", which ties this test to the order of that
        // spinner's entries.
        assertEquals("PS4", prefs().getString("plataforma", null));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void mainScreenSwitchesTabsWithTheBottomBar() {
        storeProfile("NimbusFox", "PC");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof PrincipalHomeFragment);

        // Each bottom-bar id swaps the fragment in frame_container. Returning to home last checks
        // that the first tab can be shown again.
        assertTrue(select(main, R.id.navigation_gifts) instanceof WeaponFragment);
        assertTrue(select(main, R.id.navigation_cart) instanceof FavoriteFragment);
        assertTrue(select(main, R.id.navigation_profile) instanceof ConfiguracionFragment);
        assertTrue(select(main, R.id.navigation_home) instanceof PrincipalHomeFragment);
    }

    @Test
    public void notificationSwitchIsKeptOff() {
        storeProfile("NimbusFox", "PC");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Checked at first because nothing is stored under "notificaciones" yet and the default is
        // true.
        Switch on = (Switch) select(main, R.id.navigation_profile).getView().findViewById(R.id.switch_notificaciones);
        assertTrue(on.isChecked());
        // performClick toggles the switch, which runs the listener and saves false.
        on.performClick();
        assertFalse(RuntimeEnvironment.getApplication()
                .getSharedPreferences(FortniteApplication.PREFS_NOTIF, Context.MODE_PRIVATE)
                .getBoolean("notificaciones", true));

        // Leaving and reopening the tab builds a new view, so the switch can only take its state
        // from the saved preference.
        select(main, R.id.navigation_home);
        Switch again = (Switch) select(main, R.id.navigation_profile).getView().findViewById(R.id.switch_notificaciones);
        assertFalse(again.isChecked());
    }

    /**
     * Sets an Opened action and a payload whose additionalData is the given JSON; every other
     * field keeps its default.
     */
    private static OSNotificationOpenResult opened(JSONObject data) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data;
        return result;
    }

    @Test
    public void openedNotificationShowsTheAdvertisedPage() throws Exception {
        storeProfile("NimbusFox", "PC");
        FortniteApplication app = (FortniteApplication) RuntimeEnvironment.getApplication();
        JSONObject data = new JSONObject().put("tipo", "publicidad").put("url_publicidad", "http://ads.example/page");
        // NotificationOpenedHandler is an inner class, so it is created from the application
        // instance.
        app.new NotificationOpenedHandler().notificationOpened(opened(data));
        Intent toMain = nextStarted();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The payload data arrives as a JSON string extra, and MainActivity opens in a new task
        // with everything above it cleared.
        assertEquals(data.toString(), toMain.getStringExtra("onesignal_data"));
        assertTrue((toMain.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((toMain.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Given the "publicidad" payload, MainActivity starts a VIEW intent for the url_publicidad
        // value.
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://ads.example/page", view.getDataString());

        // A payload with any other tipo starts nothing more.
        Intent other = new Intent(app, MainActivity.class).putExtra("onesignal_data", "{\"tipo\":\"noticia\"}");
        Robolectric.buildActivity(MainActivity.class, other).setup();
        assertNull(nextStarted());
    }
}
