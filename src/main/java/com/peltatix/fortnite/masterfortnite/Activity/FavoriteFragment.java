/*
 * Lists every User stored in the default Realm in a vertical RecyclerView through FavoriteAdapter.
 * The Realm instance opens when the fragment is constructed and closes in onDestroy, so the query
 * results given to the adapter live within that span.
 */
package com.peltatix.fortnite.masterfortnite.Activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.peltatix.fortnite.masterfortnite.Adapter.FavoriteAdapter;
import com.peltatix.fortnite.masterfortnite.Model.User;
import com.peltatix.fortnite.masterfortnite.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {
    View rootView;
    RequestQueue queue;

    FavoriteAdapter adapter;
    RecyclerView recyclerFavorites;

    ArrayList<User> user_list;

    /**
     * This opens when the fragment object is built, before onCreateView, and onDestroy closes it.
     * Results queried from it must not be used after that.
     */
    Realm realm = Realm.getDefaultInstance();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.favorites_fragment, container, false);

        if(user_list == null)
            user_list = new ArrayList<User>();

        // findAll with no conditions returns every stored User; an empty store gives an empty
        // list.
        RealmQuery<User> query = realm.where(User.class);
        RealmResults<User> users = query.findAll();
        // The adapter starts DetalleActivity with this context, so it is the activity's: from the
        // application context that start needs FLAG_ACTIVITY_NEW_TASK.
        adapter= new FavoriteAdapter(getActivity(), users);

        recyclerFavorites = rootView.findViewById(R.id.recycler_favorites);
        recyclerFavorites.setAdapter(adapter);
        // Without a layout manager the RecyclerView lays out no items; LinearLayoutManager stacks
        // them vertically.
        recyclerFavorites.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

}
