/*
 * Robolectric tests for following players, which are kept in the default Realm, not in
 * preferences. DetalleActivity labels button_done FOLLOW or UNFOLLOW by whether the player is
 * stored, and a click adds or deletes the User. The favourites tab lists every stored User and
 * opens DetalleActivity for the tapped row.
 */
package com.peltatix.fortnite.masterfortnite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.peltatix.fortnite.masterfortnite.Activity.DetalleActivity;
import com.peltatix.fortnite.masterfortnite.Activity.MainActivity;
import com.peltatix.fortnite.masterfortnite.Model.CompleteStat;
import com.peltatix.fortnite.masterfortnite.Model.User;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Follow / unfollow and the favourites list, kept in Realm. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    /**
     * Passes all three mode extras, unlike StatsTest's detail test, which leaves them out and
     * waits for the server. Returns the follow button.
     */
    private static Button openDetail(String name, String platform) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalleActivity.class)
                .putExtra("user", name).putExtra("platform", platform)
                .putExtra("Solo", new CompleteStat()).putExtra("Duo", new CompleteStat())
                .putExtra("Squad", new CompleteStat());
        DetalleActivity detail = Robolectric.buildActivity(DetalleActivity.class, intent).setup().get();
        return detail.findViewById(R.id.button_done);
    }

    @Test
    public void followStoresThePlayerAndUnfollowRemovesIt() {
        Button follow = openDetail("Tester", "ps4");
        assertEquals("FOLLOW", follow.getText().toString());
        follow.performClick();
        assertEquals("UNFOLLOW", follow.getText().toString());
        // A live RealmResults, so its size reflects the later unfollow without a new query.
        RealmResults<User> stored = Realm.getDefaultInstance().where(User.class).findAll();
        assertEquals(1, stored.size());
        assertEquals("Tester", stored.get(0).getName());
        assertEquals("ps4", stored.get(0).getPlatform());
        // Following writes to a Realm file named myrealm.realm in the app's files directory.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "myrealm.realm").exists());

        // A second detail screen for the same player finds the stored User and starts on UNFOLLOW.
        Button again = openDetail("Tester", "ps4");
        assertEquals("UNFOLLOW", again.getText().toString());
        again.performClick();
        assertEquals("FOLLOW", again.getText().toString());
        assertEquals(0, stored.size());
    }

    /**
     * Inserts a User directly. createObject must run inside a transaction, and no duplicate check
     * is made here.
     */
    private static void store(final String name, final String platform) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                User user = realm.createObject(User.class);
                user.setName(name);
                user.setPlatform(platform);
            }
        });
    }

    @Test
    public void favouritesListTheFollowedPlayersAndOpenOne() {
        AppTest.storeProfile("NimbusFox", "PC");
        store("Alpha", "pc");
        store("Bravo", "xb1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.select(main, R.id.navigation_cart);

        RecyclerView list = main.findViewById(R.id.recycler_favorites);
        // Rows exist only after a measure and layout pass, so view holders can be looked up by
        // position only after these calls.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        // The test expects rows in storing order, so position 1 is Bravo.
        TextView platform = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.plataforma);
        assertEquals("Plataforma: xb1", platform.getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = AppTest.nextStarted();
        assertEquals(DetalleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Bravo", detail.getStringExtra("user"));
        assertEquals("xb1", detail.getStringExtra("platform"));
    }
}
