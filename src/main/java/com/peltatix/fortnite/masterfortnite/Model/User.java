/*
 * Realm model with two string fields and plain accessors. FollowTest creates one per followed
 * player and checks that both values come back unchanged.
 */
package com.peltatix.fortnite.masterfortnite.Model;

import io.realm.RealmObject;

/**
 * A followed player, stored in Realm. DetalleActivity looks a player up by the field "name".
 */
public class User extends RealmObject {
    private String name;
    private String platform;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
