/*
 * Header row of an expandable weapon list: it looks up the weapon_type text view once, when
 * created, and shows the group's title there on each bind.
 */
package com.peltatix.fortnite.masterfortnite;

import android.view.View;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class WeaponTypeViewHolder extends GroupViewHolder {

    private TextView weaponTypeTitle;


    public WeaponTypeViewHolder(View itemView) {
        super(itemView);
        weaponTypeTitle = itemView.findViewById(R.id.weapon_type);

    }

    public void setWeaponTypeTitle(ExpandableGroup weaponType) {
        weaponTypeTitle.setText(weaponType.getTitle());
    }
}
