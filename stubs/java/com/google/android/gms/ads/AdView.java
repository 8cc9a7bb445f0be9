// Stand-in for Google Mobile Ads' banner view, which is not served here. It is an empty view
// that layouts can hold; loadAd fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * loadAd does nothing in this stub, whereas the real AdView requests an ad with the request
     * and shows it.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
