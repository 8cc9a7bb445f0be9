/*
 * Hosts the bottom-navigation screens, swapping a fragment for each tab into frame_container.
 * onCreate first looks for a JSON payload in the onesignal_data extra, and when its tipo is
 * publicidad it opens url_publicidad with ACTION_VIEW. It then reads the saved username from the
 * preferences file FirstActivity writes. With a name it sets the layout, loads a banner ad and
 * shows PrincipalHomeFragment; without one it hands over to FirstActivity.
 */
package com.peltatix.fortnite.masterfortnite.Activity;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltatix.fortnite.masterfortnite.BottomNavigationViewHelper;
import com.peltatix.fortnite.masterfortnite.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private AdView mAdView;
    private FirebaseAnalytics mFirebaseAnalytics;

    SharedPreferences sharedPreference;
    BottomNavigationView bn;

    /**
     * Each tap builds a new fragment for the chosen tab and replaces what is in frame_container,
     * so no tab keeps its fragment across switches. Returning true marks the item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment newFragment = null;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    newFragment = new PrincipalHomeFragment();
                    break;
                case R.id.navigation_gifts:
                    newFragment = new WeaponFragment();
                    break;
                case R.id.navigation_cart:
                    newFragment = new FavoriteFragment();
                    break;
                case R.id.navigation_profile:
                    newFragment = new ConfiguracionFragment();
                    break;
            }

            getFragmentManager().beginTransaction().replace(R.id.frame_container, newFragment).commit();
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The payload is handled before the username check, so a link opens even on first run.
        // Invalid JSON or a missing tipo or url_publicidad raises JSONException, and having no app
        // for the URL raises ActivityNotFoundException. Both are only logged, and startup goes on.
        try{
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras!=null){
                String jsonData = extras.getString("onesignal_data");
                if (jsonData!=null){
                    JSONObject json = new JSONObject(jsonData);
                    String tipo = json.getString("tipo");
                    // Any other tipo value is ignored.
                    if (tipo.equals("publicidad")){
                        String url_publicidad = json.getString("url_publicidad");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url_publicidad));
                        startActivity(i);
                    }
                }

            }
        }catch (JSONException e){
            Log.d("HOLA", "JSONException: " + e.getMessage());
        }catch (ActivityNotFoundException e){
            Log.d("HOLA", "ActivityNotFoundException: " + e.getMessage());
        }

        // This is the same file and key that FirstActivity writes; if the key is missing, the
        // default null is returned.
        sharedPreference = getSharedPreferences("com.peltatix.fortnite.preferences", MODE_PRIVATE);
        String username = sharedPreference.getString("username", null);
        if (username!=null){
            setContentView(R.layout.activity_main);

            mAdView = findViewById(R.id.adView);
            // addTestDevice marks the listed device to get test ads; other devices get a normal
            // request.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("D49FD27D168D0865E406B82F15392EE0").build();
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mAdView.loadAd(adRequest);
            BottomNavigationView bottomNavigationView = findViewById(R.id.navigation);
            BottomNavigationViewHelper.removeShiftMode(bottomNavigationView);

            Fragment fragment = new PrincipalHomeFragment();

            bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            // The listener above does not run for this first screen, so the home fragment is put
            // in directly here.
            getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        }else{
            // No content view is set on this path, and this screen closes. FirstActivity starts
            // MainActivity again after saving a name.
            Intent intent = new Intent(this, FirstActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
