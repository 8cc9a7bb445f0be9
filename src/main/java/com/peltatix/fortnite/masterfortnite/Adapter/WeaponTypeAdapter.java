/*
 * Adapts titled weapon groups to an expandable list. Each group gets a header row from
 * item_header_weapon and, when expanded, one item_weapon row per child, bound through
 * WeaponTypeViewHolder and WeaponViewHolder.
 */
package com.peltatix.fortnite.masterfortnite.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.peltatix.fortnite.masterfortnite.Model.Weapon;
import com.peltatix.fortnite.masterfortnite.R;
import com.peltatix.fortnite.masterfortnite.WeaponTypeViewHolder;
import com.peltatix.fortnite.masterfortnite.WeaponViewHolder;

import java.util.List;

public class WeaponTypeAdapter extends ExpandableRecyclerViewAdapter<WeaponTypeViewHolder, WeaponViewHolder> {

    /**
     * Every group's items must be Weapon objects, since child binding casts them; the fragment
     * passes WeaponType groups built from Weapon lists.
     */
    public WeaponTypeAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public WeaponTypeViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_header_weapon, parent, false);
        return new WeaponTypeViewHolder(view);
    }

    @Override
    public WeaponViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_weapon, parent, false);
        return new WeaponViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(WeaponViewHolder holder, int flatPosition, ExpandableGroup group,
                                      int childIndex) {

        // childIndex counts within the group, not across the flat list; a non-Weapon item would
        // throw ClassCastException here.
        final Weapon weapon = (Weapon) group.getItems().get(childIndex);
        holder.onBind(weapon);
    }

    @Override
    public void onBindGroupViewHolder(WeaponTypeViewHolder holder, int flatPosition, ExpandableGroup group) {
        // The header view gets the whole group and takes its title text from it.
        holder.setWeaponTypeTitle(group);
    }

}
