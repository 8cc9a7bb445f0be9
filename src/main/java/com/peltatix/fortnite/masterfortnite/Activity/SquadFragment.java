/*
 * Renders the squad tab: one CompleteStat split into lifetime and current sections of the
 * home_fragment layout that the solo and duo tabs also use. update stores the stat in stat_squad
 * and calls rellenar, which writes to the views only once onCreateView has bound them.
 * onCreateView draws any stat that arrived earlier, so the two calls work in either order.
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

public class SquadFragment extends Fragment {

    private String mTitle=null;

    /**
     * TextViews with a _t suffix take lifetime values and those with a _c suffix take current
     * ones; none is set before onCreateView.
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
    TextView score_t;
    /**
     * titulo heads the lifetime section and titulo2 heads the current section; rellenar toggles
     * each header together with its two LinearLayout rows below.
     */
    TextView titulo;
    TextView titulo2;
    LinearLayout lineara;
    LinearLayout linearaa;
    LinearLayout linearb;
    LinearLayout linearbb;

    /**
     * Stats from the last update call; null means nothing to draw yet.
     */
    private CompleteStat stat_squad;

    /**
     * Builds the fragment and puts the title on the new object's field.
     */
    public static SquadFragment getInstance(String title){
        SquadFragment sf = new SquadFragment();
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


        // This layout is shared with the solo and duo tabs, so the same ids are looked up in all
        // three.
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

        // Draws stats that update delivered before the view existed, since that call's rellenar
        // found no bound views.
        if (stat_squad!=null){
            rellenar();

        }

        return v;
    }


    /**
     * Keeps the stats and draws them now if the view is bound; otherwise onCreateView draws them
     * later.
     */
    public void update(CompleteStat cs){
        stat_squad = cs;
        rellenar();
    }

    /**
     * Writes stat_squad into the two sections of the view.
     */
    public void rellenar(){

        // A null titulo means onCreateView has not bound the views, and nothing is written. Beyond
        // this check stat_squad is expected to be non-null.
        if (titulo!=null){

            // Missing lifetime data sets the header and rows to GONE so they take no space.
            // Present data sets them VISIBLE, restoring them after an earlier hide.
            if (stat_squad.lifeTimeStat!=null){

                titulo.setVisibility(View.VISIBLE);

                lineara.setVisibility(View.VISIBLE);
                linearaa.setVisibility(View.VISIBLE);

                wins_t.setText("Wins: " + stat_squad.lifeTimeStat.wins);
                kills_t.setText("Kills: " + stat_squad.lifeTimeStat.kills);
                matches_t.setText("Matches: " + stat_squad.lifeTimeStat.matches);
                // In the squad tab top_1 and top_2 read as Top 3 and Top 6. For example, a top_2
                // of 12 is shown as "Top 6: 12".
                top_1_t.setText("Top 3: " + stat_squad.lifeTimeStat.top_1);
                top_2_t.setText("Top 6: " + stat_squad.lifeTimeStat.top_2);
                score_t.setText("Score: " + stat_squad.lifeTimeStat.score);
                kd_t.setText("K/d: " + stat_squad.lifeTimeStat.kd);
                kpm_t.setText("KPM: " + stat_squad.lifeTimeStat.kpm);
                spm_t.setText("SPM: " + stat_squad.lifeTimeStat.spm);
            }else{

                titulo.setVisibility(View.GONE);

                lineara.setVisibility(View.GONE);
                linearaa.setVisibility(View.GONE);

            }

            // The current section is shown or hidden the same way and has no score row.
            if (stat_squad.currentStat!=null){

                titulo2.setVisibility(View.VISIBLE);

                linearb.setVisibility(View.VISIBLE);
                linearbb.setVisibility(View.VISIBLE);

                wins_c.setText("Wins: " + stat_squad.currentStat.wins);
                kills_c.setText("Kills: " + stat_squad.currentStat.kills);

                matches_c.setText("Matches: " + stat_squad.currentStat.matches);
                top_1_c.setText("Top 3: " + stat_squad.currentStat.top_1);
                top_2_c.setText("Top 6: " + stat_squad.currentStat.top_2);
                kd_c.setText("K/d: " + stat_squad.currentStat.kd);
                kpm_c.setText("KPM: " + stat_squad.currentStat.kpm);
                spm_c.setText("SPM: " + stat_squad.currentStat.spm);
            }else{

                titulo2.setVisibility(View.GONE);
                linearb.setVisibility(View.GONE);
                linearbb.setVisibility(View.GONE);
            }

        }
    }
}
