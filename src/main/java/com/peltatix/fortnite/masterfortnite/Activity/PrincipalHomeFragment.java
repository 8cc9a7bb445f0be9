/*
 * Shows the stats of the profile kept in shared preferences across three tabs, and lets the user
 * search another username from the action bar. onCreateView reads the stored username and
 * platform, builds the tab pager, shows the progress overlay and calls getInfoFortnite. That
 * method's Volley response is parsed into three CompleteStat objects, which updateFragment pushes
 * into the tab fragments. The query listener built in onCreateView is attached to the SearchView
 * in onCreateOptionsMenu. A submitted query runs searchFortnite, which tries platforms in turn and
 * opens DetalleActivity with the parsed stats. Both lookups share one RequestQueue, the overlay
 * and the platform fields, and onDestroy cancels their tagged requests and stops the queue.
 */
package com.peltatix.fortnite.masterfortnite.Activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.peltatix.fortnite.masterfortnite.Adapter.FragmentTabAdapter;
import com.peltatix.fortnite.masterfortnite.Model.CompleteStat;
import com.peltatix.fortnite.masterfortnite.Model.Stat;
import com.peltatix.fortnite.masterfortnite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host is a framework Fragment, while the tab pages are support-library fragments managed
 * through getChildFragmentManager, so they are nested in this fragment and go away with it.
 */
public class PrincipalHomeFragment extends Fragment {


    /**
     * Each value is a page position in the adapter. setupViewPager adds the pages at these
     * positions and updateFragment reads them back at the same ones, so both places must agree:
     * SOLO is 0, DUO is 1 and SQUAD is 2.
     */
    public enum TabFragments{
        SOLO(0),DUO(1),SQUAD(2);

        private final int value;

        private TabFragments(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    private Context mContext = getActivity();
    private ArrayList<android.support.v4.app.Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles= {
            "Solo", "Duos", "Squads"
    };
    /**
     * Platform for the current search. Each submit resets it to "pc", searchFortnite's not-found
     * handling moves it on to "ps4" and then "xb1", and its final value goes to DetalleActivity as
     * the matched platform.
     */
    private String plat_busq = "pc";
    private Menu mMenu;
    /**
     * user and plat hold the stored profile for getInfoFortnite. That method overwrites plat with
     * the platform value it sends, so later calls see the mapped value rather than the stored one.
     */
    private String user;
    private String plat;
    /**
     * Created by whichever lookup runs first and then shared by both; onDestroy stops it.
     */
    RequestQueue queue;
    /**
     * Built in setupViewPager. updateFragment reads the tab fragments back from it by position, so
     * it must exist before any profile response is delivered.
     */
    FragmentTabAdapter adapter;
    TextView name_profile,plataforma;
    /**
     * Built in onCreateView and only attached in onCreateOptionsMenu, which relies on the view
     * being created before the options menu.
     */
    SearchView.OnQueryTextListener listener;
    private SearchView mSearchView;
    private MenuItem searchMenuItem;
    private Button changeprofile;
    /**
     * Shared by both lookups. Each path that ends a lookup hides it, while a timeout or platform
     * retry leaves it showing.
     */
    View progressOverlay;
    SharedPreferences sharedPreference;
    String busq;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The three pages are created once here and kept by the adapter; updateFragment later casts
     * each one back to the class added at its position.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new FragmentTabAdapter(getChildFragmentManager());
        adapter.addFragment(TabFragments.SOLO.getValue(), new SoloFragment(), "Solo");
        adapter.addFragment(TabFragments.DUO.getValue(), new DuoFragment(), "Duo");
        adapter.addFragment(TabFragments.SQUAD.getValue(), new SquadFragment(), "Squad");
        viewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        final View view = inflater.inflate(R.layout.principal_home_fragment, container, false);

        // Without this flag the host never calls onCreateOptionsMenu, so the search view and its
        // listener would not be set up.
        setHasOptionsMenu(true);
        name_profile = view.findViewById(R.id.name_profile);
        plataforma = view.findViewById(R.id.plataforma);
        // Reads the private preferences file that holds the chosen profile; both keys default to
        // null when nothing was stored.
        sharedPreference = getActivity().getSharedPreferences("com.peltatix.fortnite.preferences", Context.MODE_PRIVATE);
        String username = sharedPreference.getString("username",null);
        String platform = sharedPreference.getString("plataforma", null);
        changeprofile = view.findViewById(R.id.changeprofile);

        name_profile.setText(username);
        this.user = username;
        this.plat = platform;
        // plataforma must already be stored before this screen opens, because a null value throws
        // here. The label is set only for "ps4", "xbox" (as FirstActivity stores it) and "pc"; any
        // other value leaves it as the layout defines it.
        if (plat.toLowerCase().equals("ps4")){
            plataforma.setText("Platform: PS4");
        }else if (plat.toLowerCase().equals("xbox")){
            plataforma.setText("Platform: XBOX");
        }else if (plat.toLowerCase().equals("pc")){
            plataforma.setText("Platform: PC");
        }


        // Opens FirstActivity to pick another profile without finishing the current activity, so
        // Back returns to this screen.
        changeprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FirstActivity.class);
                startActivity(intent);
            }
        });

        progressOverlay = view.findViewById(R.id.progress_overlay);
        // The overlay stays up until the lookup ends in an answer or an error; a timeout repeats
        // the lookup.
        progressOverlay.setVisibility(View.VISIBLE);

        // The lookup starts before setupViewPager creates the adapter. This works because Volley
        // delivers responses later through the main thread, after onCreateView has returned and
        // the adapter exists.
        getInfoFortnite();



        ViewPager viewPager = view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabs = view.findViewById(R.id.tabs);

        // Builds one tab per adapter page and keeps the selected tab in step with swipes on the
        // pager.
        tabs.setupWithViewPager(viewPager);

        // Clears focus and hides the keyboard, then resets plat_busq to "pc" so every search
        // starts from the first platform. It shows the overlay and starts searchFortnite.
        // Returning false lets the SearchView run its own default submit handling as well.
        listener= new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("submit",query);
                mSearchView.clearFocus();
                busq = query;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // This local view shadows the inflated layout. getCurrentFocus can be null once
                // focus has been cleared, and then the keyboard is left alone.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                plat_busq = "pc";
                progressOverlay.setVisibility(View.VISIBLE);
                searchFortnite(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone triggers nothing; only a submit starts a lookup.
                return false;
            }
        };






        return view;
    }


    /**
     * Gets the page at the enum's position and casts it to the fragment class that setupViewPager
     * added there. For example, DUO reads getItem(1) and casts it to DuoFragment. Changing the
     * order in only one of the two places would make the cast throw ClassCastException.
     */
    public void updateFragment(TabFragments position, CompleteStat completeStat){



        switch (position){
            case SOLO: {
                SoloFragment soloFragment = (SoloFragment) adapter.getItem(position.getValue());
                soloFragment.update(completeStat);
                break;
            }

            case DUO: {
                DuoFragment duoFragment = (DuoFragment) adapter.getItem(position.getValue());
                duoFragment.update(completeStat);
                break;
            }

            case SQUAD: {
                SquadFragment squadFragment = (SquadFragment) adapter.getItem(position.getValue());
                squadFragment.update(completeStat);
                break;
            }
        }
    }

    /**
     * Loads the stored profile's stats into the three tabs. The RequestQueue is made on the first
     * lookup and shared by the later ones.
     */
    public void getInfoFortnite(){
        // Maps the stored platform to the value sent. A lowercased "ps4" stays "ps4", "xbox" in
        // any case becomes "xb1", and anything else, such as "PC", is sent lowercased as "pc".
        // Because plat is overwritten, a repeat after a timeout finds "xb1" and sends it as it is.
        if (queue == null){
            queue = Volley.newRequestQueue(getActivity());
        }
        if (plat.toLowerCase().equals("ps4")){
            plat = "ps4";
        }else if(plat.toLowerCase().equals("xbox")){
            plat = "xb1";
        }


        // Only the username is percent-encoded; for example, a space becomes %20. The platform is
        // appended as it stands.
        String url = "https://stats.example/api/getStatsBR?user=" + Uri.encode(user) + "&platform=" + plat.toLowerCase();
        Log.d("URL",""+url);

        // Request a JSON object response from the provided URL.
        JsonObjectRequest req= new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // optString with a null fallback returns null only when "status" is absent. Any
                // "status" key in a successful reply, whatever its value, is therefore treated as
                // "user not found".
                String error = response.optString("status",null);
                if (error != null){

                    Log.d("NO","no lo encontro");
                    Toast.makeText(getActivity(),"There is no user with this username and platform",Toast.LENGTH_LONG).show();
                    progressOverlay.setVisibility(View.GONE);

                    // Goes back to profile selection while this activity stays open underneath,
                    // unlike the HTTP 500 path, which also finishes it.
                    Intent intent = new Intent(getActivity(), FirstActivity.class);
                    startActivity(intent);

                }else{

                    // Solo
                    CompleteStat Solo = new CompleteStat();
                    // Each CompleteStat gets lifeTimeStat from its mode key and currentStat from
                    // the matching "_curr" key. A key absent from "group" leaves that field at
                    // whatever CompleteStat starts with.
                    CompleteStat Duo = new CompleteStat();
                    CompleteStat Squad = new CompleteStat();



                try {


                    Stat SoloTotal = new Stat();
                    Stat SoloCurr = new Stat();

                    //duo
                    Stat DuoTotal = new Stat();
                    Stat DuoCurr = new Stat();

                    //Squad
                    Stat SquadTotal = new Stat();
                    Stat SquadCurr = new Stat();

                    // A missing "group" or any missing required key below throws into the catch.
                    // Then the stack trace is printed, the overlay is hidden with a toast and the
                    // tabs are not updated.
                    JSONObject groupStats = response.getJSONObject("group");


                    // optJSONObject returns null for a missing key or one that is not an object,
                    // so an absent mode is skipped rather than failing as a missing "group" would.
                    JSONObject soloJson = groupStats.optJSONObject("solo");
                    JSONObject squadJson = groupStats.optJSONObject("squad");
                    JSONObject duoJson = groupStats.optJSONObject("duo");

                    JSONObject soloCurrJson = groupStats.optJSONObject("solo_curr");
                    JSONObject squadCurrJson = groupStats.optJSONObject("squad_curr");
                    JSONObject duoCurrJson = groupStats.optJSONObject("duo_curr");



                    // top_1 and top_2 hold different placements per mode: top10 and top25 for
                    // solo, top5 and top12 for duo, top3 and top6 for squad. Score per match is
                    // computed locally. For example, a score of 1200 over 40 matches gives 30, and
                    // 0 matches gives 0.0 instead of dividing by zero.
                    if (soloJson != null){
                        SoloTotal.wins = soloJson.getInt("wins");
                        SoloTotal.top_1 = soloJson.getInt("top10");
                        SoloTotal.top_2= soloJson.getInt("top25");
                        SoloTotal.score= soloJson.getInt("score");
                        SoloTotal.matches= soloJson.getInt("matches");
                        SoloTotal.kd = soloJson.getDouble("k/d");
                        SoloTotal.kills= soloJson.getInt("kills");
                        SoloTotal.kpm= soloJson.getDouble("killsPerMatch");
                        if (SoloTotal.matches>0){
                            SoloTotal.spm= (SoloTotal.score / SoloTotal.matches);
                        }else{
                            SoloTotal.spm = 0.0;
                        }
                        Solo.lifeTimeStat = SoloTotal;
                    }



                    if (soloCurrJson != null){
                        SoloCurr.wins = soloCurrJson.getInt("wins");
                        SoloCurr.top_1 = soloCurrJson.getInt("top10");
                        SoloCurr.top_2= soloCurrJson.getInt("top25");
                        SoloCurr.score= soloCurrJson.getInt("score");
                        SoloCurr.matches= soloCurrJson.getInt("matches");
                        SoloCurr.kd = soloCurrJson.getDouble("k/d");
                        SoloCurr.kills= soloCurrJson.getInt("kills");
                        SoloCurr.kpm= soloCurrJson.getDouble("killsPerMatch");
                        if (SoloCurr.matches>0){
                            SoloCurr.spm= (SoloCurr.score / SoloCurr.matches);
                        }else{
                            SoloCurr.spm = 0.0;
                        }
                        Solo.currentStat = SoloCurr;
                    }


                    //Duo
                    if (duoJson != null){
                        DuoTotal.wins = duoJson.getInt("wins");
                        // The duo keys are top5 and top12, so the same Stat fields mean different
                        // placements than in the solo blocks.
                        DuoTotal.top_1 = duoJson.getInt("top5");
                        DuoTotal.top_2= duoJson.getInt("top12");
                        DuoTotal.score= duoJson.getInt("score");
                        DuoTotal.matches= duoJson.getInt("matches");
                        DuoTotal.kd = duoJson.getDouble("k/d");
                        DuoTotal.kills= duoJson.getInt("kills");
                        DuoTotal.kpm= duoJson.getDouble("killsPerMatch");
                        if (DuoTotal.matches>0){
                            DuoTotal.spm= (DuoTotal.score / DuoTotal.matches);
                        }else{
                            DuoTotal.spm = 0.0;
                        }

                        Duo.lifeTimeStat = DuoTotal;
                    }



                    if (duoCurrJson != null){
                        DuoCurr.wins = duoCurrJson.getInt("wins");
                        DuoCurr.top_1 = duoCurrJson.getInt("top5");
                        DuoCurr.top_2= duoCurrJson.getInt("top12");
                        DuoCurr.score= duoCurrJson.getInt("score");
                        DuoCurr.matches= duoCurrJson.getInt("matches");
                        DuoCurr.kd = duoCurrJson.getDouble("k/d");
                        DuoCurr.kills= duoCurrJson.getInt("kills");
                        DuoCurr.kpm= duoCurrJson.getDouble("killsPerMatch");
                        if (DuoCurr.matches>0){
                            DuoCurr.spm= (DuoCurr.score / DuoCurr.matches);
                        }else{
                            DuoCurr.spm = 0.0;
                        }
                        Duo.currentStat = DuoCurr;

                    }



                    if (squadJson != null){
                        SquadTotal.wins = squadJson.getInt("wins");
                        // The squad keys are top3 and top6, the third pairing stored in top_1 and
                        // top_2.
                        SquadTotal.top_1 = squadJson.getInt("top3");
                        SquadTotal.top_2= squadJson.getInt("top6");
                        SquadTotal.score= squadJson.getInt("score");
                        SquadTotal.matches= squadJson.getInt("matches");
                        SquadTotal.kd = squadJson.getDouble("k/d");
                        SquadTotal.kills= squadJson.getInt("kills");
                        SquadTotal.kpm= squadJson.getDouble("killsPerMatch");
                        if (SquadTotal.matches>0){
                            SquadTotal.spm= (SquadTotal.score / SquadTotal.matches);
                        }else{
                            SquadTotal.spm = 0.0;
                        }
                        Squad.lifeTimeStat = SquadTotal;
                    }

                    if (squadCurrJson != null){
                        SquadCurr.wins = squadCurrJson.getInt("wins");
                        SquadCurr.top_1 = squadCurrJson.getInt("top3");
                        SquadCurr.top_2= squadCurrJson.getInt("top6");
                        SquadCurr.score= squadCurrJson.getInt("score");
                        SquadCurr.matches= squadCurrJson.getInt("matches");
                        SquadCurr.kd = squadCurrJson.getDouble("k/d");
                        SquadCurr.kills= squadCurrJson.getInt("kills");
                        SquadCurr.kpm= squadCurrJson.getDouble("killsPerMatch");
                        if (SquadCurr.matches>0){
                            SquadCurr.spm= (SquadCurr.score / SquadCurr.matches);
                        }else{
                            SquadCurr.spm = 0.0;
                        }
                        Squad.currentStat = SquadCurr;

                    }
                    // The overlay is hidden before the tabs are filled in the order solo, duo,
                    // squad. If one update throws, the catch shows the error toast, and any tabs
                    // already updated keep their new data.
                    progressOverlay.setVisibility(View.GONE);
                    updateFragment(TabFragments.SOLO, Solo);
                    updateFragment(TabFragments.DUO,Duo);
                    updateFragment(TabFragments.SQUAD,Squad);


                } catch (Exception e) {
                    e.printStackTrace();
                    progressOverlay.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),"Unexpected error, try again.",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout re-runs the whole lookup with a fresh URL. It does so again on every
                // further timeout while this screen lives.
                if (error instanceof TimeoutError){
                    error.printStackTrace();
                    getInfoFortnite();
                }else if (error.networkResponse == null){
                    error.printStackTrace();
                    progressOverlay.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),"Unexpected error, try again.",Toast.LENGTH_LONG).show();
                }else if (error.networkResponse.statusCode == 429){
                    // Drops any other pending profile lookups tagged "Fortnite"; requests tagged
                    // "FortniteSearch" are left running.
                    queue.cancelAll("Fortnite");
                    progressOverlay.setVisibility(View.GONE);
                    error.printStackTrace();
                    Toast.makeText(getActivity(),"Unexpected error, try again.",Toast.LENGTH_LONG).show();
                } else if (error.networkResponse.statusCode == 500){
                    // A 500 is read as "no such user". This path starts FirstActivity and finishes
                    // the host activity so Back does not return here. The overlay is not hidden
                    // because the screen is closing.
                    Log.d("NO","no lo encontro");
                    Toast.makeText(getActivity(),"There is no user with this username and platform",Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(getActivity(), FirstActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }else{
                    error.printStackTrace();
                    progressOverlay.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),"Unexpected error, try again.",Toast.LENGTH_LONG).show();
                }

            }
        }){
            // Every profile request carries this one custom header; searchFortnite builds the same
            // header for its requests.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
               headers.put("TRN-Api-Key","YOUR_TRN_API_KEY");
                return headers;
            }
        };

        // Set the tag on the request.
        req.setTag("Fortnite");

        // Add the request to the RequestQueue.
        queue.add(req);

    }

    /**
     * Looks up any username, starting on the platform in plat_busq. A "status" reply or HTTP 500
     * moves on pc, then ps4, then xb1, and calls this method again with the same name. For
     * example, a user found only on xb1 takes three requests and opens DetalleActivity with
     * platform "xb1". A found user opens DetalleActivity instead of updating the tabs.
     */
    public void searchFortnite(final String username){
        if (queue == null){
            queue = Volley.newRequestQueue(getActivity());
        }
        if (plat_busq.toLowerCase().equals("ps4")){
            plat_busq = "ps4";
        }else if(plat.toLowerCase().equals("xbox")){
            plat_busq = "xb1";
        }


        // As in getInfoFortnite, the username is percent-encoded and plat_busq is appended as it
        // stands.
        String url = "https://stats.example/api/getStatsBR?user=" + Uri.encode(username) + "&platform=" + plat_busq.toLowerCase();
        Log.d("URL",""+url);

        // Request a JSON object response from the provided URL.
        JsonObjectRequest req= new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                String error = response.optString("status",null);
                if (error != null){

                    Log.d("entro a error",error);
                    // Not found on this platform: retry pc -> ps4 -> xb1
                    if (plat_busq.equals("pc")){
                        plat_busq = "ps4";
                        searchFortnite(username);
                    }else if(plat_busq.equals("ps4")){
                        plat_busq = "xb1";
                        searchFortnite(username);

                    }else if (plat_busq.equals("xb1")){

                        Log.d("NO","no lo encontro");
                        Toast.makeText(getActivity(),"There is no user with this username",Toast.LENGTH_LONG).show();
                        progressOverlay.setVisibility(View.GONE);

                    }else{
                        Log.d("NO","no lo encontro");
                        Toast.makeText(getActivity(),"There is no user with this username",Toast.LENGTH_LONG).show();
                        progressOverlay.setVisibility(View.GONE);
                    }

                }else{



                    // Solo
                    CompleteStat Solo = new CompleteStat();
                    // Parsing matches getInfoFortnite key for key. A missing "group" or required
                    // key ends in the catch below with the error toast and no navigation.
                    CompleteStat Duo = new CompleteStat();
                    CompleteStat Squad = new CompleteStat();



                    try {


                        Stat SoloTotal = new Stat();
                        Stat SoloCurr = new Stat();

                        //duo
                        Stat DuoTotal = new Stat();
                        Stat DuoCurr = new Stat();

                        //Squad
                        Stat SquadTotal = new Stat();
                        Stat SquadCurr = new Stat();

                        JSONObject groupStats = response.getJSONObject("group");


                        JSONObject soloJson = groupStats.optJSONObject("solo");
                        JSONObject squadJson = groupStats.optJSONObject("squad");
                        JSONObject duoJson = groupStats.optJSONObject("duo");

                        JSONObject soloCurrJson = groupStats.optJSONObject("solo_curr");
                        JSONObject squadCurrJson = groupStats.optJSONObject("squad_curr");
                        JSONObject duoCurrJson = groupStats.optJSONObject("duo_curr");



                        if (soloJson != null){
                            SoloTotal.wins = soloJson.getInt("wins");
                            SoloTotal.top_1 = soloJson.getInt("top10");
                            SoloTotal.top_2= soloJson.getInt("top25");
                            SoloTotal.score= soloJson.getInt("score");
                            SoloTotal.matches= soloJson.getInt("matches");
                            SoloTotal.kd = soloJson.getDouble("k/d");
                            SoloTotal.kills= soloJson.getInt("kills");
                            SoloTotal.kpm= soloJson.getDouble("killsPerMatch");
                            if (SoloTotal.matches>0){
                                SoloTotal.spm= (SoloTotal.score / SoloTotal.matches);
                            }else{
                                SoloTotal.spm = 0.0;
                            }
                            Solo.lifeTimeStat = SoloTotal;
                        }



                        if (soloCurrJson != null){
                            SoloCurr.wins = soloCurrJson.getInt("wins");
                            SoloCurr.top_1 = soloCurrJson.getInt("top10");
                            SoloCurr.top_2= soloCurrJson.getInt("top25");
                            SoloCurr.score= soloCurrJson.getInt("score");
                            SoloCurr.matches= soloCurrJson.getInt("matches");
                            SoloCurr.kd = soloCurrJson.getDouble("k/d");
                            SoloCurr.kills= soloCurrJson.getInt("kills");
                            SoloCurr.kpm= soloCurrJson.getDouble("killsPerMatch");
                            if (SoloCurr.matches>0){
                                SoloCurr.spm= (SoloCurr.score / SoloCurr.matches);
                            }else{
                                SoloCurr.spm = 0.0;
                            }
                            Solo.currentStat = SoloCurr;
                        }


                        //Duo
                        if (duoJson != null){
                            DuoTotal.wins = duoJson.getInt("wins");
                            DuoTotal.top_1 = duoJson.getInt("top5");
                            DuoTotal.top_2= duoJson.getInt("top12");
                            DuoTotal.score= duoJson.getInt("score");
                            DuoTotal.matches= duoJson.getInt("matches");
                            DuoTotal.kd = duoJson.getDouble("k/d");
                            DuoTotal.kills= duoJson.getInt("kills");
                            DuoTotal.kpm= duoJson.getDouble("killsPerMatch");
                            if (DuoTotal.matches>0){
                                DuoTotal.spm= (DuoTotal.score / DuoTotal.matches);
                            }else{
                                DuoTotal.spm = 0.0;
                            }

                            Duo.lifeTimeStat = DuoTotal;
                        }



                        if (duoCurrJson != null){
                            DuoCurr.wins = duoCurrJson.getInt("wins");
                            DuoCurr.top_1 = duoCurrJson.getInt("top5");
                            DuoCurr.top_2= duoCurrJson.getInt("top12");
                            DuoCurr.score= duoCurrJson.getInt("score");
                            DuoCurr.matches= duoCurrJson.getInt("matches");
                            DuoCurr.kd = duoCurrJson.getDouble("k/d");
                            DuoCurr.kills= duoCurrJson.getInt("kills");
                            DuoCurr.kpm= duoCurrJson.getDouble("killsPerMatch");
                            if (DuoCurr.matches>0){
                                DuoCurr.spm= (DuoCurr.score / DuoCurr.matches);
                            }else{
                                DuoCurr.spm = 0.0;
                            }
                            Duo.currentStat = DuoCurr;

                        }



                        if (squadJson != null){
                            SquadTotal.wins = squadJson.getInt("wins");
                            SquadTotal.top_1 = squadJson.getInt("top3");
                            SquadTotal.top_2= squadJson.getInt("top6");
                            SquadTotal.score= squadJson.getInt("score");
                            SquadTotal.matches= squadJson.getInt("matches");
                            SquadTotal.kd = squadJson.getDouble("k/d");
                            SquadTotal.kills= squadJson.getInt("kills");
                            SquadTotal.kpm= squadJson.getDouble("killsPerMatch");
                            if (SquadTotal.matches>0){
                                SquadTotal.spm= (SquadTotal.score / SquadTotal.matches);
                            }else{
                                SquadTotal.spm = 0.0;
                            }
                            Squad.lifeTimeStat = SquadTotal;
                        }

                        if (squadCurrJson != null){
                            SquadCurr.wins = squadCurrJson.getInt("wins");
                            SquadCurr.top_1 = squadCurrJson.getInt("top3");
                            SquadCurr.top_2= squadCurrJson.getInt("top6");
                            SquadCurr.score= squadCurrJson.getInt("score");
                            SquadCurr.matches= squadCurrJson.getInt("matches");
                            SquadCurr.kd = squadCurrJson.getDouble("k/d");
                            SquadCurr.kills= squadCurrJson.getInt("kills");
                            SquadCurr.kpm= squadCurrJson.getDouble("killsPerMatch");
                            if (SquadCurr.matches>0){
                                SquadCurr.spm= (SquadCurr.score / SquadCurr.matches);
                            }else{
                                SquadCurr.spm = 0.0;
                            }
                            Squad.currentStat = SquadCurr;

                        }
                        // These putExtra calls need CompleteStat to be Serializable or Parcelable.
                        // The keys "user", "platform", "Solo", "Squad" and "Duo" must match what
                        // DetalleActivity reads. The platform sent is whichever one produced the
                        // match.
                        progressOverlay.setVisibility(View.GONE);
                        Intent intent = new Intent(getActivity(), DetalleActivity.class);
                        intent.putExtra("user",username);
                        intent.putExtra("platform",plat_busq);
                        intent.putExtra("Solo",Solo);
                        intent.putExtra("Squad",Squad);
                        intent.putExtra("Duo",Duo);

                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressOverlay.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),"Unexpected error, try again.",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {

                // Any search error first cancels pending requests tagged "Fortnite", which is the
                // profile lookup; the search's own "FortniteSearch" tag is not cancelled here.
                queue.cancelAll("Fortnite");

                // A timeout repeats the search on the same platform. It does so again on every
                // further timeout, with the overlay still showing.
                if (error instanceof TimeoutError){
                    error.printStackTrace();
                    Log.d("timeout","timeout");
                    searchFortnite(username);


                }else if (error.networkResponse == null){
                    error.printStackTrace();
                    progressOverlay.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),"Unexpected error, try again.",Toast.LENGTH_LONG).show();
                }else if (error.networkResponse.statusCode == 429){
                    error.printStackTrace();
                    progressOverlay.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),"Unexpected error, try again.",Toast.LENGTH_LONG).show();
                } else if (error.networkResponse.statusCode == 500){

                    // A 500 is handled like a "status" reply: it tries the next platform in the
                    // same order, and after xb1 it reports that no user was found.
                    if (plat_busq.equals("pc")){
                        plat_busq = "ps4";
                        searchFortnite(username);
                    }else if (plat_busq.equals("ps4")){

                        plat_busq = "xb1";
                        searchFortnite(username);
                    }else if (plat_busq.equals("xb1")){
                        Log.d("NO","no lo encontro");
                        Toast.makeText(getActivity(),"There is no user with this username",Toast.LENGTH_LONG).show();
                        progressOverlay.setVisibility(View.GONE);
                    }else{
                        Log.d("NO","no lo encontro");
                        Toast.makeText(getActivity(),"There is no user with this username",Toast.LENGTH_LONG).show();
                        progressOverlay.setVisibility(View.GONE);
                    }
                    error.printStackTrace();
                }else{
                    // Any other status code is logged before the generic error toast, so it can be
                    // seen in the log.
                    Log.d("errorcode",""+error.networkResponse.statusCode);
                    error.printStackTrace();
                    progressOverlay.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),"Unexpected error, try again.",Toast.LENGTH_LONG).show();
                }

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("TRN-Api-Key","YOUR_TRN_API_KEY");
                return headers;
            }
        };

        // Set the tag on the request.
        req.setTag("FortniteSearch");

        // Add the request to the RequestQueue.
        queue.add(req);

    }

    /**
     * mMenu keeps the inflated menu. The search item comes from menu_main, and its action view
     * receives the listener built in onCreateView.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        mMenu = menu;

        inflater.inflate(R.menu.menu_main, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Returning true lets the search view expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Each collapse of the search view starts MainActivity. Returning true still lets
                // the collapse go ahead.
                Intent myIntent  = new Intent(getActivity(),MainActivity.class);
                getActivity().startActivity(myIntent);
                return true;
            }
        });
        // The cast needs the menu item's action view to be the support SearchView class. Plain
        // text input is set so the keyboard shows normal text entry for usernames.
        mSearchView = (SearchView) searchMenuItem.getActionView();
        mSearchView.clearFocus();
        mSearchView.setInputType(InputType.TYPE_CLASS_TEXT);
        mSearchView.setOnQueryTextListener(listener);
        mSearchView.setQueryHint("Fortnite username");

        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * onStop, onResume and onPause only defer to the base class. Lookups keep running while the
     * fragment is paused or stopped and are only cancelled in onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lookups still pending, with their timeout repeats, end with this screen.
        if (queue != null){
            queue.cancelAll("Fortnite");
            queue.cancelAll("FortniteSearch");
            // stop halts the queue's dispatch threads. Any request added to this queue afterwards
            // would not be sent.
            queue.stop();
        }
    }
}
