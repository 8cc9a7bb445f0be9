/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.peltatix.fortnite.masterfortnite;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.peltatix.fortnite.masterfortnite.permission.C2D_MESSAGE";
    }
}
