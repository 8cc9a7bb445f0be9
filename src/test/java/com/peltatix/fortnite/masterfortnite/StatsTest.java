/*
 * Robolectric tests for the stats screens against the local server, which is started before each
 * test. Each test stores a profile or passes intent extras, builds MainActivity or
 * DetalleActivity, and waits for progress_overlay to go GONE. It then reads text from ViewPager
 * tabs 0, 1 and 2, which match the Solo, Duo and Squad stats, as the search and detail tests show.
 * The expected numbers are whatever the server returns for that player and platform.
 */
package com.peltatix.fortnite.masterfortnite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.peltatix.fortnite.masterfortnite.Activity.DetalleActivity;
import com.peltatix.fortnite.masterfortnite.Activity.FirstActivity;
import com.peltatix.fortnite.masterfortnite.Activity.MainActivity;
import com.peltatix.fortnite.masterfortnite.Adapter.FragmentTabAdapter;
import com.peltatix.fortnite.masterfortnite.Model.CompleteStat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Own stats, change profile, search and player detail against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * progress_overlay going GONE marks the end of loading, both on success and on error.
     */
    private static Activity loaded(final Activity activity) throws Exception {
        StandInServer.waitFor(() -> activity.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        return activity;
    }

    /** The stats tab at position, shown first so that its view exists. */
    static View page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // With the pager's default offscreen limit, page 2 has no view while page 0 is current.
        // Selecting it and idling the looper attaches it first.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // getItem returns the registered fragment, so its view is the one the pager shows.
        return ((FragmentTabAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The text of one view of that tab. */
    static String tab(Activity activity, int position, int viewId) {
        return ((TextView) page(activity, position).findViewById(viewId)).getText().toString();
    }

    private static MainActivity home(String name, String platform) {
        AppTest.storeProfile(name, platform);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsTheStoredPlayersStats() throws Exception {
        Activity main = loaded(home("NimbusFox", "PC"));
        assertEquals("NimbusFox", ((TextView) main.findViewById(R.id.name_profile)).getText().toString());
        assertEquals("Platform: PC", ((TextView) main.findViewById(R.id.plataforma)).getText().toString());

        assertEquals("Wins: 12", tab(main, 0, R.id.wins_t));
        assertEquals("Kills: 498", tab(main, 0, R.id.kills_t));
        assertEquals("Top 10: 40", tab(main, 0, R.id.top_1_t));
        assertEquals("Top 25: 71", tab(main, 0, R.id.top_2_t));
        assertEquals("Score: 52340", tab(main, 0, R.id.score_t));
        assertEquals("K/d: 2.52", tab(main, 0, R.id.kd_t));
        assertEquals("KPM: 2.37", tab(main, 0, R.id.kpm_t));
        // SPM is printed as a double, so a whole value reads 249.0.
        assertEquals("SPM: 249.0", tab(main, 0, R.id.spm_t));
        // Labels depend on the tab: top_1_t reads Top 10 on tab 0 and Top 5 on tab 1, and top_2_t
        // reads Top 25 on tab 0 and Top 6 on tab 2.
        assertEquals("Top 5: 22", tab(main, 1, R.id.top_1_t));
        assertEquals("K/d: 2.28", tab(main, 1, R.id.kd_t));
        assertEquals("Top 6: 52", tab(main, 2, R.id.top_2_t));
        assertEquals("SPM: 258.0", tab(main, 2, R.id.spm_t));
    }

    @Test
    public void homeShowsCurrentSeasonBesideLifetime() throws Exception {
        Activity main = loaded(home("NimbusFox", "PS4"));
        assertEquals("Wins: 3", tab(main, 0, R.id.wins_t));
        assertEquals("Kills: 95", tab(main, 0, R.id.kills_t));
        // The _c ids hold current-season values beside the lifetime _t ones on the same page.
        assertEquals("Wins: 1", tab(main, 0, R.id.wins_c));
        assertEquals("Kills: 14", tab(main, 0, R.id.kills_c));
        assertEquals("Top 10: 2", tab(main, 0, R.id.top_1_c));
        assertEquals("K/d: 2.0", tab(main, 0, R.id.kd_c));
        assertEquals("SPM: 162.0", tab(main, 0, R.id.spm_c));
        assertEquals(View.VISIBLE, page(main, 0).findViewById(R.id.titulo2).getVisibility());
        assertEquals(View.VISIBLE, page(main, 0).findViewById(R.id.linearbb).getVisibility());
        assertEquals("Wins: 2", tab(main, 1, R.id.wins_t));
        // For this player, tab 0 shows the season block and tab 1 hides it, so visibility is set
        // per tab.
        assertEquals(View.GONE, page(main, 1).findViewById(R.id.titulo2).getVisibility());
        assertEquals(View.GONE, page(main, 1).findViewById(R.id.linearb).getVisibility());
    }

    @Test
    public void homeLabelsAnXboxProfileAndFetchesItsXb1Stats() throws Exception {
        // The label keeps the stored XBOX. The squad wins of 4 match QuietOtter's xb1 squad in the
        // search test.
        Activity main = loaded(home("QuietOtter", "XBOX"));
        assertEquals("Platform: XBOX", ((TextView) main.findViewById(R.id.plataforma)).getText().toString());
        assertEquals("Wins: 4", tab(main, 2, R.id.wins_t));
    }

    @Test
    public void homeSendsAnUnknownPlayerBackToTheFirstScreen() throws Exception {
        // An unknown player gives a toast and a start of FirstActivity. The test waits for the
        // toast because the answer arrives asynchronously.
        home("Nobody", "PC");
        StandInServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("There is no user with this username and platform", ShadowToast.getTextOfLatestToast());
        assertEquals(FirstActivity.class.getName(), AppTest.nextStarted().getComponent().getClassName());
    }

    @Test
    public void changeProfileOpensTheFirstScreen() {
        // There is no loading wait here; the button works while the stats request is still
        // running.
        home("NimbusFox", "PC").findViewById(R.id.changeprofile).performClick();
        assertEquals(FirstActivity.class.getName(), AppTest.nextStarted().getComponent().getClassName());
    }

    private static void search(MainActivity main, String name) {
        // The options menu comes from Robolectric's shadow. Passing true to setQuery submits the
        // query, which runs the search listener.
        Menu menu = shadowOf(main).getOptionsMenu();
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQuery(name, true);
    }

    @Test
    public void searchTriesEachPlatformAndOpensTheDetail() throws Exception {
        MainActivity main = home("NimbusFox", "PC");
        loaded(main);
        search(main, "QuietOtter");
        Intent detail = waitForStart();
        assertEquals(DetalleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("QuietOtter", detail.getStringExtra("user"));
        // QuietOtter is found on xb1, and the detail receives all three CompleteStat extras, each
        // with lifetime and current stats.
        assertEquals("xb1", detail.getStringExtra("platform"));
        assertEquals(0, ((CompleteStat) detail.getSerializableExtra("Solo")).lifeTimeStat.wins);
        assertEquals(1, ((CompleteStat) detail.getSerializableExtra("Duo")).lifeTimeStat.wins);
        CompleteStat squad = (CompleteStat) detail.getSerializableExtra("Squad");
        assertEquals(4, squad.lifeTimeStat.wins);
        assertEquals(1, squad.currentStat.wins);

        search(main, "Ghost");
        // A name that no platform knows gives a different toast than the home check, starts
        // nothing, and hides the overlay again.
        StandInServer.waitFor(() -> "There is no user with this username".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppTest.nextStarted());
        assertEquals(View.GONE, main.findViewById(R.id.progress_overlay).getVisibility());
    }

    private static Intent waitForStart() throws Exception {
        final Intent[] started = new Intent[1];
        // Keeps the first non-null intent, because nextStarted removes it from the queue and a
        // later call would give null.
        StandInServer.waitFor(() -> (started[0] = AppTest.nextStarted()) != null);
        return started[0];
    }

    @Test
    public void detailFetchesThePlayersStats() throws Exception {
        // With no mode extras, the detail screen loads stats itself, and platform xb1 is displayed
        // as XBOX.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalleActivity.class)
                .putExtra("user", "QuietOtter").putExtra("platform", "xb1");
        Activity detail = loaded(Robolectric.buildActivity(DetalleActivity.class, intent).setup().get());
        assertEquals("Platform: XBOX", ((TextView) detail.findViewById(R.id.plataforma)).getText().toString());
        assertEquals("Wins: 0", tab(detail, 0, R.id.wins_t));
        assertEquals("K/d: 0.72", tab(detail, 0, R.id.kd_t));
        assertEquals("Top 12: 8", tab(detail, 1, R.id.top_2_t));
        assertEquals("Wins: 4", tab(detail, 2, R.id.wins_t));
        assertEquals("Wins: 1", tab(detail, 2, R.id.wins_c));
    }
}
