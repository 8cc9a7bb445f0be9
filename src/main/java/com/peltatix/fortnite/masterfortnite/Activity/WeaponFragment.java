/*
 * Downloads a weapons JSON object with Volley, turns its six named arrays into six titled groups
 * of Weapon objects, and shows them in an expandable RecyclerView with the first group opened.
 * onCreateView builds the request queue and layout manager, shows the progress overlay and starts
 * getWeapons. The response listener fills the shared wts list and installs the adapter. The error
 * listener either resends on a timeout or hides the overlay and shows a toast. Every request
 * carries the "Weapons" tag, so onDestroyView can cancel whatever is pending before it stops the
 * queue.
 */
package com.peltatix.fortnite.masterfortnite.Activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.peltatix.fortnite.masterfortnite.Adapter.WeaponTypeAdapter;
import com.peltatix.fortnite.masterfortnite.Model.Weapon;
import com.peltatix.fortnite.masterfortnite.R;
import com.peltatix.fortnite.masterfortnite.WeaponType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeaponFragment extends Fragment {
    /**
     * Endpoint read by getWeapons; the reply must be a JSON object holding all six arrays that
     * onResponse reads by key.
     */
    public static String URL_WEAPONS = "http://www.fortnitechests.info/api/weapons";
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    RequestQueue queue;
    View progressOverlay;
    /**
     * Filled only by a response, in a fixed order (Assault Rifles, Snipers, ShotGuns,
     * Sub-Machines, Pistols, Explosives), so group 0 is always Assault Rifles.
     */
    ArrayList<WeaponType> wts;
    WeaponTypeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.weapon_fragment, container, false);

        recyclerView = view.findViewById(R.id.recycler_weapons);
        // Each created view gets its own queue, which onDestroyView stops.
        queue = Volley.newRequestQueue(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        progressOverlay = view.findViewById(R.id.progress_overlay);
        // The overlay stays visible until a response has been fully parsed or an error other than
        // a timeout arrives; a failed parse leaves it shown.
        progressOverlay.setVisibility(View.VISIBLE);

        // A fresh list per view keeps a recreated view from appending six more groups to the old
        // ones.
        wts = new ArrayList<>();
        getWeapons();

        return view;
    }

    public void getWeapons(){
        // A null request body makes this a GET; Volley delivers both listeners on the main thread,
        // so touching views in them is allowed.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(URL_WEAPONS,  null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // All six arrays are fetched before any group is built, so a missing or
                    // non-array key throws here and adds no groups at all.
                    JSONArray assault_rifles = response.getJSONArray("assault_rifle");
                    JSONArray snipers = response.getJSONArray("sniper");
                    JSONArray shotguns = response.getJSONArray("shotgun");
                    JSONArray submachines = response.getJSONArray("submachine_gun");
                    JSONArray pistols = response.getJSONArray("pistol");
                    JSONArray explosives = response.getJSONArray("explosive");

                    ArrayList<Weapon> ar = new ArrayList<>();
                    // Every element needs all eight fields with numeric values where getInt or
                    // getDouble is used. For example, a sniper entry without "dps" throws inside
                    // the second loop: wts then keeps only Assault Rifles and no adapter is made.
                    for(int i=0;i<assault_rifles.length();i++){
                        JSONObject aux = assault_rifles.getJSONObject(i);
                        Weapon w = new Weapon();
                        w.name = aux.getString("name");
                        w.rarity = aux.getString("rarity");
                        w.damage = aux.getDouble("damage");
                        w.magsize = aux.getInt("magsize");
                        w.dps = aux.getDouble("dps");
                        w.firerate = aux.getDouble("firerate");
                        w.reloadTime = aux.getDouble("reloadtime");
                        w.headshotDamage = aux.getDouble("headshotdamage");
                        ar.add(w);
                    }

                    wts.add(new WeaponType("Assault Rifles",ar));


                    // Same field mapping as the assault rifle loop; the same mapping repeats for
                    // each of the four loops below.
                    ArrayList<Weapon> s = new ArrayList<>();
                    for(int i=0;i<snipers.length();i++){
                        JSONObject aux = snipers.getJSONObject(i);
                        Weapon w = new Weapon();
                        w.name = aux.getString("name");
                        w.rarity = aux.getString("rarity");
                        w.damage = aux.getDouble("damage");
                        w.magsize = aux.getInt("magsize");
                        w.dps = aux.getDouble("dps");
                        w.firerate = aux.getDouble("firerate");
                        w.reloadTime = aux.getDouble("reloadtime");
                        w.headshotDamage = aux.getDouble("headshotdamage");
                        s.add(w);
                    }

                    wts.add(new WeaponType("Snipers",s));

                    ArrayList<Weapon> sh = new ArrayList<>();
                    for(int i=0;i<shotguns.length();i++){
                        JSONObject aux = shotguns.getJSONObject(i);
                        Weapon w = new Weapon();
                        w.name = aux.getString("name");
                        w.rarity = aux.getString("rarity");
                        w.damage = aux.getDouble("damage");
                        w.magsize = aux.getInt("magsize");
                        w.dps = aux.getDouble("dps");
                        w.firerate = aux.getDouble("firerate");
                        w.reloadTime = aux.getDouble("reloadtime");
                        w.headshotDamage = aux.getDouble("headshotdamage");
                        sh.add(w);
                    }

                    wts.add(new WeaponType("ShotGuns",sh));

                    ArrayList<Weapon> sm = new ArrayList<>();
                    for(int i=0;i<submachines.length();i++){
                        JSONObject aux = submachines.getJSONObject(i);
                        Weapon w = new Weapon();
                        w.name = aux.getString("name");
                        w.rarity = aux.getString("rarity");
                        w.damage = aux.getDouble("damage");
                        w.magsize = aux.getInt("magsize");
                        w.dps = aux.getDouble("dps");
                        w.firerate = aux.getDouble("firerate");
                        w.reloadTime = aux.getDouble("reloadtime");
                        w.headshotDamage = aux.getDouble("headshotdamage");
                        sm.add(w);
                    }

                    wts.add(new WeaponType("Sub-Machines",sm));

                    ArrayList<Weapon> p = new ArrayList<>();
                    for(int i=0;i<pistols.length();i++){
                        JSONObject aux = pistols.getJSONObject(i);
                        Weapon w = new Weapon();
                        w.name = aux.getString("name");
                        w.rarity = aux.getString("rarity");
                        w.damage = aux.getDouble("damage");
                        w.magsize = aux.getInt("magsize");
                        w.dps = aux.getDouble("dps");
                        w.firerate = aux.getDouble("firerate");
                        w.reloadTime = aux.getDouble("reloadtime");
                        w.headshotDamage = aux.getDouble("headshotdamage");
                        p.add(w);
                    }

                    wts.add(new WeaponType("Pistols",p));

                    ArrayList<Weapon> e = new ArrayList<>();
                    for(int i=0;i<explosives.length();i++){
                        JSONObject aux = explosives.getJSONObject(i);
                        Weapon w = new Weapon();
                        w.name = aux.getString("name");
                        w.rarity = aux.getString("rarity");
                        w.damage = aux.getDouble("damage");
                        w.magsize = aux.getInt("magsize");
                        w.dps = aux.getDouble("dps");
                        w.firerate = aux.getDouble("firerate");
                        w.reloadTime = aux.getDouble("reloadtime");
                        w.headshotDamage = aux.getDouble("headshotdamage");
                        e.add(w);
                    }
                    // This line is reached only after every array and entry has parsed, so the
                    // overlay is hidden only on full success.
                    progressOverlay.setVisibility(View.GONE);
                    wts.add(new WeaponType("Explosives",e));
                    adapter = new WeaponTypeAdapter(wts);
                    // Flat position 0 is the first header because all groups start collapsed, so
                    // this expands Assault Rifles.
                    adapter.toggleGroup(0);
                    // The layout manager is attached only here, so the list stays empty until a
                    // successful parse.
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // adapter is still null when the parse failed before it was built.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears any other request still queued under the same tag before deciding whether
                // to resend.
                queue.cancelAll("Weapons");
                // A timeout retries while this view lives; any other error ends the load with a
                // toast.
                if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    // Sends a fresh tagged request; there is no retry limit, so timeouts repeat
                    // until a reply arrives or the view is destroyed.
                    getWeapons();
                } else {
                    error.printStackTrace();
                    progressOverlay.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Unexpected error, try again.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // This tag must match the one given to both cancelAll calls, or pending requests would
        // outlive the view.
        jsonObjectRequest.setTag("Weapons");
        queue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The load and its retries end with the view that created this queue.
        queue.cancelAll("Weapons");
        // Stops the queue's dispatch threads; the next onCreateView builds a new queue.
        queue.stop();
    }
}
