/*
 * Applies two setters to the view it is given and keeps no state, so each new bottom bar needs its
 * own call.
 */
package com.peltatix.fortnite.masterfortnite;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * Makes the bottom bar show every item's label and keeps the items from shifting when selected.
 */
public class BottomNavigationViewHelper {

    public static void removeShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
