/*
 * Names one expandable weapon group; its title becomes the group header and its weapons become the
 * child rows.
 */
package com.peltatix.fortnite.masterfortnite;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.peltatix.fortnite.masterfortnite.Model.Weapon;

import java.util.List;

public class WeaponType extends ExpandableGroup<Weapon> {

    public WeaponType(String title, List<Weapon> items) {
        super(title, items);
    }
}
