/*
 * Shows one CompleteStat for the duo tab as two sections of the home_fragment layout: a lifetime
 * block and a current block, each hidden when its stat object is null. Data comes in through
 * update, which may run before or after the view exists. The stat is kept in stat_duo, and
 * rellenar writes it only once onCreateView has bound the views, so either call order ends with
 * filled views.
 */
package com.peltatix.fortnite.masterfortnite.Activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltatix.fortnite.masterfortnite.Model.CompleteStat;
import com.peltatix.fortnite.masterfortnite.R;

public class DuoFragment extends Fragment {

    private String mTitle=null;

    /**
     * TextViews ending in _t show lifetime values and those ending in _c show current values; all
     * stay null until onCreateView binds them.
     */
    TextView wins_t;
    TextView matches_t;
    TextView top_1_t;
    TextView top_2_t;
    TextView kd_t;
    TextView kpm_t;
    TextView spm_t;
    TextView wins_c;
    TextView matches_c;
    TextView kills_c;
    TextView kills_t;
    TextView top_1_c;
    TextView top_2_c;
    TextView kd_c;
    TextView kpm_c;
    TextView spm_c;
    /**
     * The lifetime section is titulo, lineara and linearaa, and the current section is titulo2,
     * linearb and linearbb; rellenar shows or hides each group of three together.
     */
    TextView titulo;
    TextView titulo2;
    TextView score_t;
    LinearLayout lineara;
    LinearLayout linearaa;
    LinearLayout linearb;
    LinearLayout linearbb;

    /**
     * This is the last CompleteStat passed to update. It is null until the first call, which makes
     * onCreateView skip filling.
     */
    private CompleteStat stat_duo;

    /**
     * Creates the fragment and sets the title straight on the new instance's field.
     */
    public static DuoFragment getInstance(String title){
        DuoFragment sf = new DuoFragment();
        sf.mTitle = title;

        return sf;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // SoloFragment and SquadFragment inflate the same home_fragment layout, so all three look
        // up the same view ids.
        View v = inflater.inflate(R.layout.home_fragment, null);
        wins_t = v.findViewById(R.id.wins_t);
        matches_t = v.findViewById(R.id.matches_t);
        kills_t = v.findViewById(R.id.kills_t);
        top_1_t = v.findViewById(R.id.top_1_t);
        top_2_t = v.findViewById(R.id.top_2_t);
        kd_t = v.findViewById(R.id.kd_t);
        kpm_t = v.findViewById(R.id.kpm_t);
        spm_t = v.findViewById(R.id.spm_t);
        wins_c = v.findViewById(R.id.wins_c);
        matches_c = v.findViewById(R.id.matches_c);
        kills_c = v.findViewById(R.id.kills_c);
        top_1_c = v.findViewById(R.id.top_1_c);
        top_2_c = v.findViewById(R.id.top_2_c);
        kd_c = v.findViewById(R.id.kd_c);
        kpm_c = v.findViewById(R.id.kpm_c);
        spm_c = v.findViewById(R.id.spm_c);
        score_t = v.findViewById(R.id.score_t);

        titulo = v.findViewById(R.id.titulo);
        titulo2 = v.findViewById(R.id.titulo2);

        lineara = v.findViewById(R.id.lineara);
        linearaa = v.findViewById(R.id.linearaa);

        linearb = v.findViewById(R.id.linearb);
        linearbb = v.findViewById(R.id.linearbb);

        // This covers update running before the view existed: that earlier rellenar call found
        // titulo null and wrote nothing, so the stored stats are applied here.
        if (stat_duo!=null){
            rellenar();

        }

        return v;
    }

    /**
     * Stores the stats and redraws at once. If the view is not created yet, rellenar does nothing
     * and onCreateView draws later.
     */
    public void update(CompleteStat cs){
        stat_duo = cs;
        rellenar();
    }

    public void rellenar(){


        // Only onCreateView sets titulo, so null here means no views are bound and every write is
        // skipped. Past this check stat_duo must be non-null.
        if (titulo!=null){

            // A null lifeTimeStat hides the header and both rows with GONE, so they keep no space.
            // Setting VISIBLE in the other branch undoes an earlier hide when a later update
            // brings data.
            if (stat_duo.lifeTimeStat!=null){

                titulo.setVisibility(View.VISIBLE);

                lineara.setVisibility(View.VISIBLE);
                linearaa.setVisibility(View.VISIBLE);

                wins_t.setText("Wins: " + stat_duo.lifeTimeStat.wins);
                kills_t.setText("Kills: " + stat_duo.lifeTimeStat.kills);
                matches_t.setText("Matches: " + stat_duo.lifeTimeStat.matches);
                // In the duo tab top_1 and top_2 are labelled Top 5 and Top 12; the solo and squad
                // tabs use other labels for the same fields. Each value is joined to its label by
                // concatenation, so wins 42 shows as "Wins: 42".
                top_1_t.setText("Top 5: " + stat_duo.lifeTimeStat.top_1);
                top_2_t.setText("Top 12: " + stat_duo.lifeTimeStat.top_2);
                kd_t.setText("K/d: " + stat_duo.lifeTimeStat.kd);
                score_t.setText("Score: " + stat_duo.lifeTimeStat.score);
                kpm_t.setText("KPM: " + stat_duo.lifeTimeStat.kpm);
                spm_t.setText("SPM: " + stat_duo.lifeTimeStat.spm);

            }else{

                titulo.setVisibility(View.GONE);

                lineara.setVisibility(View.GONE);
                linearaa.setVisibility(View.GONE);
            }

            // The current section follows the same show-or-hide rule but has no score row.
            if (stat_duo.currentStat!=null){

                titulo2.setVisibility(View.VISIBLE);

                linearb.setVisibility(View.VISIBLE);
                linearbb.setVisibility(View.VISIBLE);

                wins_c.setText("Wins: " + stat_duo.currentStat.wins);
                kills_c.setText("Kills: " + stat_duo.currentStat.kills);

                matches_c.setText("Matches: " + stat_duo.currentStat.matches);
                top_1_c.setText("Top 5: " + stat_duo.currentStat.top_1);
                top_2_c.setText("Top 12: " + stat_duo.currentStat.top_2);
                kd_c.setText("K/d: " + stat_duo.currentStat.kd);
                kpm_c.setText("KPM: " + stat_duo.currentStat.kpm);
                spm_c.setText("SPM: " + stat_duo.currentStat.spm);
            }else{
                titulo2.setVisibility(View.GONE);
                linearb.setVisibility(View.GONE);
                linearbb.setVisibility(View.GONE);
            }
        }
    }
}
