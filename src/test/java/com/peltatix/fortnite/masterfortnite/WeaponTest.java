/*
 * Robolectric tests for the weapons tab against the local server. One test reads the grouped list
 * after loading. The other points WeaponFragment.URL_WEAPONS at a bad path and expects the error
 * toast. Header rows carry weapon_type and weapon rows carry weapon_name, and only the Assault
 * Rifles group starts open.
 */
package com.peltatix.fortnite.masterfortnite;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltatix.fortnite.masterfortnite.Activity.MainActivity;
import com.peltatix.fortnite.masterfortnite.Activity.WeaponFragment;
import com.peltatix.fortnite.masterfortnite.Adapter.WeaponTypeAdapter;
import com.peltatix.fortnite.masterfortnite.Model.Weapon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The weapons tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WeaponTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void weaponsTabShowsTheGroupsWithAssaultRiflesOpen() throws Exception {
        StandInServer.start();
        AppTest.storeProfile("NimbusFox", "PC");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.select(main, R.id.navigation_gifts);
        // The fragment's view may not exist right after the tap, so the list is checked for null
        // before the overlay.
        StandInServer.waitFor(() -> main.findViewById(R.id.recycler_weapons) != null
                && main.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);

        RecyclerView list = main.findViewById(R.id.recycler_weapons);
        // An exact 480 × 4000 pixel size is large enough for every row to be laid out and become a
        // child of the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.weapon_type) != null) {
                headers.add(text(row, R.id.weapon_type));
            }
        }
        assertEquals(Arrays.asList("Assault Rifles", "Snipers", "ShotGuns", "Sub-Machines", "Pistols", "Explosives"), headers);
        // The open group's header and its three weapons make 4, and the five closed headers make
        // 5, for 9 children.
        assertEquals(4 + 5, list.getChildCount());

        View first = list.getChildAt(1);
        assertEquals("Assault Rifle", text(first, R.id.weapon_name));
        assertEquals("Damage: 30.0 | HEAD: 60.0", text(first, R.id.damage));
        assertEquals("Reload Time: 2.3 seconds", text(first, R.id.reload));
        // The image background follows rarity: the first rifle and the heavy rifle get different
        // colors.
        assertEquals(Color.parseColor("#7E7E7E"), ((ColorDrawable) first.findViewById(R.id.weapon_image).getBackground()).getColor());
        View third = list.getChildAt(3);
        assertEquals("Heavy Assault Rifle", text(third, R.id.weapon_name));
        assertEquals(Color.parseColor("#DA9D2F"), ((ColorDrawable) third.findViewById(R.id.weapon_image).getBackground()).getColor());
        // Groups hold their items as Parcelable, so a closed group's weapon is read through the
        // adapter and cast back to Weapon.
        Weapon sniper = (Weapon) ((WeaponTypeAdapter) list.getAdapter()).getGroups().get(1).getItems().get(0);
        assertEquals(0.33, sniper.firerate, 0);
    }

    @Test
    public void aFailedLoadEndsWithAToast() throws Exception {
        StandInServer.start();
        AppTest.storeProfile("NimbusFox", "PC");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = WeaponFragment.URL_WEAPONS;
        // URL_WEAPONS is static, so the finally block must restore it, or the bad path would carry
        // into later tests in the same JVM.
        WeaponFragment.URL_WEAPONS = url + "/missing";
        try {
            AppTest.select(main, R.id.navigation_gifts);
            StandInServer.waitFor(() -> main.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        } finally {
            WeaponFragment.URL_WEAPONS = url;
        }
        assertEquals("Unexpected error, try again.", ShadowToast.getTextOfLatestToast());
    }
}
