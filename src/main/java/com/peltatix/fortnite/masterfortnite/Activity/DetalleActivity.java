/*
 * Shows one player's Solo, Duos and Squads statistics in three swipeable tabs, with a follow
 * button that stores or removes the player in Realm. onCreate reads the player name and platform
 * from the launching intent and builds the tabs. It then either fills them from CompleteStat
 * extras or calls searchFortnite, whose Volley callback parses the JSON reply into lifetime and
 * current Stat objects and hands them to updateFragment. The progress overlay covers the screen
 * while a search is pending, and every outcome of the search hides it except a timeout, which
 * sends the request again. onDestroy cancels pending searches and closes the Realm obtained when
 * the activity was created.
 */
package com.peltatix.fortnite.masterfortnite.Activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.peltatix.fortnite.masterfortnite.Adapter.FragmentTabAdapter;
import com.peltatix.fortnite.masterfortnite.Model.CompleteStat;
import com.peltatix.fortnite.masterfortnite.Model.Stat;
import com.peltatix.fortnite.masterfortnite.Model.User;
import com.peltatix.fortnite.masterfortnite.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DetalleActivity extends AppCompatActivity {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "Solo", "Duos", "Squads"
    };
    FragmentTabAdapter adapter;
    String busq;
    CompleteStat solo;
    CompleteStat duo;
    CompleteStat squad;
    private AdView mAdView;
    TextView name_profile;
    TextView plataforma;
    View progressOverlay;
    Button follow;
    RequestQueue queue;
    SharedPreferences sharedPreference;
    /**
     * Obtained when the activity object is constructed and closed in onDestroy; every follow query
     * and transaction on this screen runs through this instance on the main thread.
     */
    Realm realm = Realm.getDefaultInstance();
    private String plat;
    private String user_name;

    /**
     * Maps each mode to its tab index. setupViewPager adds the fragments at these indices, and
     * updateFragment casts whatever it finds there by mode, so each index and its fragment class
     * must stay paired.
     */
    public enum TabFragments {

        SOLO(0),
        DUO(1),
        SQUAD(2),;

        private final int value;

        TabFragments(int paramInt) {
            this.value = paramInt;
        }

        public int getValue() {
            return this.value;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name is shown as the title and is also the Realm key for following; the platform
        // picks the label below and is sent with the search.
        user_name = getIntent().getStringExtra("user");
        plat = getIntent().getStringExtra("platform");
        setContentView(R.layout.activity_detalle);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("D49FD27D168D0865E406B82F15392EE0").build();
        mAdView.loadAd(adRequest);
        progressOverlay = findViewById(R.id.progress_overlay);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // Must run before any updateFragment call, because that reads the fragments from the
        // adapter created here.
        setupViewPager(viewPager);
        name_profile=findViewById(R.id.name_profile);
        plataforma = findViewById(R.id.plataforma);
        follow = findViewById(R.id.button_done);
        name_profile.setText(user_name);
        // The comparison ignores case, so "PS4" and "ps4" both match; a platform other than these
        // three leaves the label as the layout defines it.
        if(plat.toLowerCase().equals("ps4")){
            plataforma.setText("Platform: PS4");
        }
        else if(plat.toLowerCase().equals("xb1")){
            plataforma.setText("Platform: XBOX");
        }
        else if(plat.toLowerCase().equals("pc")){
            plataforma.setText("Platform: PC");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Tab titles come from the adapter set on the pager inside setupViewPager, so this call
        // follows it.
        tabLayout.setupWithViewPager(viewPager);
        // Only the Solo extra decides this branch; Duo and Squad are read without a check and
        // passed on as they are, and no request is made.
        if(getIntent().getSerializableExtra("Solo") != null){
            solo = (CompleteStat)getIntent().getSerializableExtra("Solo");
            duo=(CompleteStat)getIntent().getSerializableExtra("Duo");
            squad =(CompleteStat)getIntent().getSerializableExtra("Squad");
            updateFragment(TabFragments.SOLO,solo);
            updateFragment(TabFragments.DUO,duo);
            updateFragment(TabFragments.SQUAD,squad);
            progressOverlay.setVisibility(View.GONE);
        }else {
            // Without preloaded stats they are fetched. The overlay stays visible until the
            // search ends in an answer or an error; a timeout repeats it.
            searchFortnite(user_name);
            progressOverlay.setVisibility(View.VISIBLE);
        }

        // A player counts as followed when at least one stored User has this exact name; the
        // platform is not part of the match.
        RealmQuery<User> query = realm.where(User.class);
        query.equalTo("name", user_name);
        RealmResults<User> followed = query.findAll();
        if(followed.size() > 0){
            follow.setText("UNFOLLOW");
        }
        else{
            follow.setText("FOLLOW");
        }
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own text holds the follow state between clicks, so the label and
                // the stored users must be changed together.
                if("FOLLOW".equals(follow.getText().toString())){
                    // The User is created and filled inside one transaction, and the label flips
                    // only after the commit.
                    realm.beginTransaction();
                    User user = realm.createObject(User.class);
                    user.setName(user_name);
                    user.setPlatform(plat);
                    realm.insert(user);
                    realm.commitTransaction();
                    follow.setText("UNFOLLOW");
                }
                else{
                    RealmQuery<User> query = realm.where(User.class);
                    query.equalTo("name", user_name);
                    // These are live results for the name. The delete removes only the first
                    // match, and the label is then chosen from how many remain, so it stays
                    // UNFOLLOW while another User with the same name is stored.
                    final RealmResults<User> followed = query.findAll();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            followed.deleteFirstFromRealm();
                        }
                    });
                    if (followed.size() > 0) {
                        follow.setText("UNFOLLOW");
                    }
                    else {
                        follow.setText("FOLLOW");
                    }

                }

            }
        });
    }
    /**
     * Adds the three fragments in order at the indices from TabFragments, then attaches the
     * adapter; the titles given here are what the tabs show.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new FragmentTabAdapter(getFragmentManager());
        adapter.addFragment(TabFragments.SOLO.getValue(), new SoloFragment(), "Solo");
        adapter.addFragment(TabFragments.DUO.getValue(), new DuoFragment(), "Duo");
        adapter.addFragment(TabFragments.SQUAD.getValue(), new SquadFragment(), "Squad");
        viewPager.setAdapter(adapter);
    }

    /**
     * Pushes a CompleteStat into the fragment for the given mode. The cast must match the class
     * added at that index in setupViewPager, or it throws ClassCastException.
     */
    public void updateFragment(TabFragments position, CompleteStat completeStat)
    {
        switch(position) {
            case DUO:
                DuoFragment duoFragment = (DuoFragment) adapter.getItem(position.getValue());
                duoFragment.update(completeStat);
                break;

            case SOLO:
                SoloFragment soloFragment = (SoloFragment) adapter.getItem(position.getValue());
                soloFragment.update(completeStat);
                break;

            case SQUAD:
                SquadFragment squadFragment = (SquadFragment) adapter.getItem(position.getValue());
                squadFragment.update(completeStat);
                break;

            default:
                break;
        }

    }

    /**
     * Sends one GET for the player's stats and handles the reply through Volley's listeners on the
     * main thread. The queue is created on first use and then reused, so a repeat after a timeout
     * joins the same queue that onDestroy cancels by tag.
     */
    public void searchFortnite(final String username){
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        // The name is URL-encoded so spaces and symbols survive, and the platform is sent
        // lowercased, e.g. "PC" becomes "pc".
        String url = "http://stats.example/api/getStatsBR?user="+Uri.encode(username)+"&platform="+plat.toLowerCase();
        Log.d("URL", ""+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply that carries a status field is taken to mean no such player, and no
                // stats are read; stats are parsed only when the field is absent.
                String status = response.optString("status", null);
                if(status!=null){
                    Log.d("NO", "no lo encontro");
                    Toast.makeText(getApplicationContext(),"There is no user with this username",Toast.LENGTH_LONG).show();
                    progressOverlay.setVisibility(View.GONE);
                }
                else{
                    // All three CompleteStat objects are created even for modes missing from the
                    // reply, so such a mode reaches its fragment with its lifetime or current part
                    // never assigned here.
                    CompleteStat Solo = new CompleteStat();
                    CompleteStat Duo = new CompleteStat();
                    CompleteStat Squad = new CompleteStat();
                    Stat SoloTotal = new Stat();
                    Stat SoloCurr = new Stat();
                    Stat DuoTotal = new Stat();
                    Stat DuoCurr = new Stat();
                    Stat SquadTotal = new Stat();
                    Stat SquadCurr = new Stat();
                    // A missing key or a type mismatch inside a mode object that is present throws
                    // into the catch below. All fragment updates are then skipped, and the overlay
                    // is hidden with a toast.
                    try {
                        // group is required, since getJSONObject throws without it; each mode
                        // object inside it is optional, since optJSONObject returns null.
                        JSONObject group =response.getJSONObject("group");
                        JSONObject solo = group.optJSONObject("solo");
                        JSONObject squad = group.optJSONObject("squad");
                        JSONObject duo =  group.optJSONObject("duo");
                        JSONObject soloCurr =  group.optJSONObject("solo_curr");
                        JSONObject squadCurr =  group.optJSONObject("squad_curr");
                        JSONObject duoCurr =  group.optJSONObject("duo_curr");
                        if(solo!=null){
                            SoloTotal.wins =  solo.getInt("wins");
                            // top_1 and top_2 hold different placings per mode: top10 and top25
                            // for solo, top5 and top12 for duo, and top3 and top6 for squad.
                            SoloTotal.top_1 = solo.getInt("top10");
                            SoloTotal.top_2 = solo.getInt("top25");
                            SoloTotal.score = solo.getInt("score");
                            SoloTotal.matches = solo.getInt("matches");
                            SoloTotal.kd = solo.getDouble("k/d");
                            SoloTotal.kills = solo.getInt("kills");
                            SoloTotal.kpm = solo.getDouble("killsPerMatch");
                            // Score per match, guarded against zero matches: a score of 1000 over
                            // 8 matches gives 125, and 0 matches gives 0 instead of a division by
                            // zero.
                            if(SoloTotal.matches>0) {
                                SoloTotal.spm = SoloTotal.score / SoloTotal.matches;
                            }else{
                                SoloTotal.spm=0;
                            }
                            Solo.lifeTimeStat = SoloTotal;

                        }
                        if(soloCurr!= null){
                            SoloCurr.wins =  soloCurr.getInt("wins");
                            SoloCurr.top_1 = soloCurr.getInt("top10");
                            SoloCurr.top_2 = soloCurr.getInt("top25");
                            SoloCurr.score = soloCurr.getInt("score");
                            SoloCurr.matches = soloCurr.getInt("matches");
                            SoloCurr.kd = soloCurr.getDouble("k/d");
                            SoloCurr.kills = soloCurr.getInt("kills");
                            SoloCurr.kpm = soloCurr.getDouble("killsPerMatch");
                            if(SoloCurr.matches>0) {
                            SoloCurr.spm = SoloCurr.score / SoloCurr.matches;
                            }
                            else{
                                SoloCurr.spm=0;
                            }
                            Solo.currentStat = SoloCurr;

                        }
                        if(duo!= null){
                            DuoTotal.wins =  duo.getInt("wins");
                            DuoTotal.top_1 = duo.getInt("top5");
                            DuoTotal.top_2 = duo.getInt("top12");
                            DuoTotal.score = duo.getInt("score");
                            DuoTotal.matches = duo.getInt("matches");
                            DuoTotal.kd = duo.getDouble("k/d");
                            DuoTotal.kills = duo.getInt("kills");
                            DuoTotal.kpm = duo.getDouble("killsPerMatch");
                            if(DuoTotal.matches>0) {
                                DuoTotal.spm = DuoTotal.score / DuoTotal.matches;
                            }
                            else{
                                DuoTotal.spm=0;
                            }
                            Duo.lifeTimeStat = DuoTotal;
                        }
                        if(duoCurr!= null){
                            DuoCurr.wins =  duoCurr.getInt("wins");
                            DuoCurr.top_1 = duoCurr.getInt("top5");
                            DuoCurr.top_2 = duoCurr.getInt("top12");
                            DuoCurr.score = duoCurr.getInt("score");
                            DuoCurr.matches = duoCurr.getInt("matches");
                            DuoCurr.kd = duoCurr.getDouble("k/d");
                            DuoCurr.kills = duoCurr.getInt("kills");
                            DuoCurr.kpm = duoCurr.getDouble("killsPerMatch");
                            if(DuoCurr.matches>0) {
                                DuoCurr.spm = DuoCurr.score / DuoCurr.matches;
                            }
                            else{
                                DuoCurr.spm=0;
                            }
                            Duo.currentStat = DuoCurr;
                        }
                        if(squad!= null){
                            SquadTotal.wins =  squad.getInt("wins");
                            SquadTotal.top_1 = squad.getInt("top3");
                            SquadTotal.top_2 = squad.getInt("top6");
                            SquadTotal.score = squad.getInt("score");
                            SquadTotal.matches = squad.getInt("matches");
                            SquadTotal.kd = squad.getDouble("k/d");
                            SquadTotal.kills = squad.getInt("kills");
                            SquadTotal.kpm = squad.getDouble("killsPerMatch");
                            if(SquadTotal.matches>0) {
                                SquadTotal.spm = SquadTotal.score / SquadTotal.matches;
                            }
                            else{
                                SquadTotal.spm=0;
                            }
                            Squad.lifeTimeStat = SquadTotal;
                        }
                        if(squadCurr!= null){
                            SquadCurr.wins =  squadCurr.getInt("wins");
                            SquadCurr.top_1 = squadCurr.getInt("top3");
                            SquadCurr.top_2 = squadCurr.getInt("top6");
                            SquadCurr.score = squadCurr.getInt("score");
                            SquadCurr.matches = squadCurr.getInt("matches");
                            SquadCurr.kd = squadCurr.getDouble("k/d");
                            SquadCurr.kills = squadCurr.getInt("kills");
                            SquadCurr.kpm = squadCurr.getDouble("killsPerMatch");
                            if(SquadCurr.matches>0) {
                                SquadCurr.spm = SquadCurr.score / SquadCurr.matches;
                            }
                            else{
                                SquadCurr.spm=0;
                            }
                            Squad.currentStat = SquadCurr;
                        }

                        // Reached only after every mode present in the reply has parsed, so the
                        // three tabs are updated together or not at all.
                        updateFragment(TabFragments.SOLO,Solo);
                        updateFragment(TabFragments.DUO,Duo);
                        updateFragment(TabFragments.SQUAD,Squad);
                        progressOverlay.setVisibility(View.GONE);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Unexpected error, try again.",Toast.LENGTH_LONG).show();
                        progressOverlay.setVisibility(View.GONE);
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout starts the same search again, for as long as this screen is open.
                if(error instanceof TimeoutError){
                    error.printStackTrace();
                    searchFortnite(username);
                }else if(error.networkResponse != null && error.networkResponse.statusCode==429){
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Unexpected error, try again.",Toast.LENGTH_LONG).show();
                    progressOverlay.setVisibility(View.GONE);
                }
                else if(error.networkResponse != null && error.networkResponse.statusCode==500){
                    progressOverlay.setVisibility(View.GONE);
                    error.printStackTrace();
                }
                else{
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Unexpected error, try again.",Toast.LENGTH_LONG).show();
                    progressOverlay.setVisibility(View.GONE);
                }
            }
        }) {
            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The key header goes on every request this method builds, including each repeat
                // after a timeout.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TRN-Api-Key", "YOUR_TRN_API_KEY");
                return headers;
            }
        };
        // The tag lets onDestroy cancel this request, and any repeat of it, in one call.
        req.setTag("FortniteSearch");
        queue.add(req);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A search still pending, with its timeout repeats, and this screen's Realm end with it.
        if (queue != null) {
            queue.cancelAll("FortniteSearch");
            queue.stop();
        }
        realm.close();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // The up arrow enabled in onCreate acts like the back button; other items get the
            // default handling.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

}
