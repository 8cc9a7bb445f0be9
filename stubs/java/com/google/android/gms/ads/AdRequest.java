// Stand-in for Google Mobile Ads' ad request, which is not served here. It only lets the app
// build a request for the stand-in AdView.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * This stub ignores the device id, while the real Builder records it so that matching
         * devices get test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
