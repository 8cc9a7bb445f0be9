/*
 * Lists users by name and platform in a RecyclerView. Tapping a row starts DetalleActivity with
 * that user's name and platform as the "user" and "platform" extras.
 */
package com.peltatix.fortnite.masterfortnite.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltatix.fortnite.masterfortnite.Activity.DetalleActivity;
import com.peltatix.fortnite.masterfortnite.Model.User;
import com.peltatix.fortnite.masterfortnite.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's own list reference, so later changes to that
     * list show here after a notify call.
     */
    List<User> users = new ArrayList<>();
    private static DecimalFormat df = new DecimalFormat("#,##0.00");
    private Context context;
    private LayoutInflater inflater;
    SharedPreferences sharedPref;

    /**
     * The context must be able to start activities, because every row click calls startActivity on
     * it.
     */
    public FavoriteAdapter(Context c, List<User> dataset) {
        context = c;
        users = dataset;

    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favorito, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        User p = users.get(position);
        viewHolder.name.setText(p.getName());
        // Only the platform text gets a label prefix; the name is shown bare.
        viewHolder.platform.setText("Plataforma: "+p.getPlatform());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name,platform;

        public ViewHolder(View v) {
            super(v);
            // Makes the whole row, not just its text views, react to taps.
            v.setClickable(true);
            v.setOnClickListener(this);
            this.name = v.findViewById(R.id.username);
            this.platform = v.findViewById(R.id.plataforma);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context,DetalleActivity.class);

            // The position is read at click time, so the extras come from the user currently bound
            // to this row.
            intent.putExtra("user",users.get(getPosition()).getName());
            intent.putExtra("platform",users.get(getPosition()).getPlatform());
            context.startActivity(intent);
        }
    }
}
